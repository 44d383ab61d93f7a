package unnamed;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ForgotUserIdActivity;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.input.SanAndNumberInput;
import com.talleno.android.components.Button;

/**
 * Forgot-user-id screen: the SAN (prefilled from the home modem's device info when it answers) and
 * the daytime phone number go to ForgotUserIdActivity.retrieveAccounts2, which opens the list of
 * accounts found.
 */
public class ForgotUserIdPresenter extends BaseFragment {

    public HughesTextInputComponent sanInput;
    public HughesTextInputComponent daytimeNumberInput;
    public Button continueButton;
    public Button cancelButton;
    /**
     * True once the modem answered the device-info request: the SAN help link then opens the
     * modem's page instead of the help dialog.
     */
    public boolean deviceInfoAvailable;

    public ForgotUserIdPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_forgot_user_id_activity;
    }

    @Override
    protected int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        View.OnClickListener back = view -> getActivity().finish();
        findView(R.id.imgBack).setOnClickListener(back);
        findView(R.id.txtBack).setOnClickListener(back);
    }

    @Override
    protected void onInit() {
        sanInput = findView(R.id.editTextSANNumber);
        daytimeNumberInput = findView(R.id.editTextDaytimeNumber);
        continueButton = findView(R.id.btnContinue);
        cancelButton = findView(R.id.btnCancel);

        sanInput.addFilterWithMaxLength(new InputFilter.AllCaps(), 16);
        sanInput.disableSuggestions();
        daytimeNumberInput.addFilterWithMaxLength(InputFilterFactory.phoneNumberFilter(), 10);
        daytimeNumberInput.addSpaceDashStripper();

        ((ForgotUserIdActivity) viewContext).fetchDeviceInfo();
    }

    @Override
    protected void setListeners() {
        continueButton.setOnClickListener(view -> {
            AppHelper.hideKeyboard(getActivity());
            if (TextUtils.isEmpty(sanInput.getText()) || TextUtils.isEmpty(daytimeNumberInput.getText())) {
                ((BaseActivity3) viewContext).showStatusDialog(getString(R.string.error_fill_all_fields), true);
                return;
            }
            SanAndNumberInput input = new SanAndNumberInput(sanInput.getText().trim(), daytimeNumberInput.getText());
            input.setAccessToken("");
            ((ForgotUserIdActivity) viewContext).retrieveAccounts2(input);
        });
        cancelButton.setOnClickListener(view -> getActivity().finish());

        sanInput.setClickListener(() -> {
            if (NetworkUtils.isWifiConnected(getActivity()) && deviceInfoAvailable) {
                ((BaseActivity3) viewContext).openUrl(AppConfig.getModemUrl());
                return;
            }
            DialogBuilder2 dialogBuilder = new DialogBuilder2();
            dialogBuilder.setPositiveText(getString(R.string.title_ok));
            dialogBuilder.setTitle(getString(R.string.error_title_wifi_peldeza));
            dialogBuilder.setMessage(getString(R.string.error_message_san));
            dialogBuilder.show(getActivity().getSupportFragmentManager(), ForgotUserIdPresenter.class.getSimpleName());
        });
    }

    public void setDeviceInfoAvailable(boolean deviceInfoAvailable) {
        this.deviceInfoAvailable = deviceInfoAvailable;
    }

    /**
     * Fills the SAN from the modem only when the field is still empty.
     */
    public void setDeviceInfo(String san) {
        if (TextUtils.isEmpty(sanInput.getText()) && !TextUtils.isEmpty(san)) {
            sanInput.setText(san);
        }
    }
}
