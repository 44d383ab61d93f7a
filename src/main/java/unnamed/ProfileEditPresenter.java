package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.ProfileEditActivity;
import com.peldeza.components.EditPaymentInfoForm;
import com.peldeza.components.HughesTextInputComponent;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.input.ProfileInput;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Edit form for the profile: email, phones and recovery contacts, and the payment method on file
 * (EditPaymentInfoForm), which stays locked until "Change payment method" is tapped. Save sends
 * the contacts with the profile's address, and the new payment method when one was entered.
 */
public class ProfileEditPresenter extends BaseFragment {

    public HughesTextInputComponent emailInput;
    public HughesTextInputComponent daytimePhoneInput;
    public HughesTextInputComponent eveningPhoneInput;
    public HughesTextInputComponent mobilePhoneInput;
    public HughesTextInputComponent recoveryEmailInput;
    public HughesTextInputComponent recoveryTextNumberInput;
    public TextView changePaymentText;
    public TextView saveButton;
    public EditPaymentInfoForm paymentForm;

    public ProfileEntity profile;
    /**
     * Display name of the bill type: "Credit Card", "Checking Account" or "".
     */
    public String billType = "";
    public boolean paymentEditing;
    public boolean submitted;

    public ProfileEditPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_profile_edit;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getString(R.string.title_edit_profile), view -> ((Activity) viewContext).onBackPressed());
        saveButton = toolbar.findViewById(R.id.txtViewMenuItem);
        saveButton.setText(R.string.title_save);
        saveButton.setOnClickListener(view -> save());
    }

    @Override
    public void onInit() {
        emailInput = findView(R.id.textInputEmail);
        daytimePhoneInput = findView(R.id.textInputDaytimePhone);
        eveningPhoneInput = findView(R.id.textInputEveningPhone);
        mobilePhoneInput = findView(R.id.textInputMobilePhone);
        recoveryEmailInput = findView(R.id.textInputRecoveryEmail);
        recoveryTextNumberInput = findView(R.id.textInputRecoveryTextNumber);
        changePaymentText = findView(R.id.txtChangePaymentMethod);
        paymentForm = findView(R.id.editPaymentInfoForm);
    }

    @Override
    public void setListeners() {
        changePaymentText.setOnClickListener(view -> {
            paymentEditing = true;
            paymentForm.focusAndSetEnabled(true);
        });
    }

    /**
     * The payment form starts locked.
     */
    public void initView() {
        paymentEditing = false;
        paymentForm.setFormEnabled(false);
    }

    public void showProfile(ProfileEntity profile) {
        this.profile = profile;
        billType = ((ProfileEditActivity) viewContext).getBillTypeName(profile.getBillType());
        if (profile.getAccountInfo() != null) {
            emailInput.setText(StringUtils.valueOrDefault(profile.getAccountInfo().getEmail(), ""));
            daytimePhoneInput.setText(StringUtils.valueOrDefault(profile.getAccountInfo().getWorkPhoneDigitsOnly(), ""));
            eveningPhoneInput.setText(StringUtils.valueOrDefault(profile.getAccountInfo().getHomePhoneDigitsOnly(), ""));
        }
        mobilePhoneInput.setText(StringUtils.valueOrDefault(profile.getPrefMobilePhoneDigitsOnly(), ""));
        recoveryEmailInput.setText(StringUtils.valueOrDefault(profile.getRecoveryEmail(), ""));
        recoveryTextNumberInput.setText(StringUtils.valueOrDefault(profile.getRecoveryTextNumberDigitsOnly(), ""));
        paymentForm.populateFromProfile(profile);
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }

    public String getPaymentType() {
        return billType;
    }

    /**
     * True once the server took the update; false lets the form be sent again.
     */
    public void setSubmitting(boolean submitted) {
        this.submitted = submitted;
        saveButton.setClickable(!submitted);
    }

    /**
     * A request is under way: the keyboard goes away and save waits for the answer.
     */
    public void resetForm() {
        saveButton.setClickable(false);
        AppHelper.hideKeyboard(getActivity());
    }

    public final void save() {
        if (submitted || profile == null) return;
        BaseActivity3 activity = (BaseActivity3) viewContext;
        if (!TextValidator.isEmpty(emailInput.getText()) && !TextValidator.isValidEmail(emailInput.getText())) {
            activity.showStatusDialog(getString(R.string.error_invalid_email), true);
            return;
        }
        if (!TextValidator.isEmpty(recoveryEmailInput.getText()) && !TextValidator.isValidEmail(recoveryEmailInput.getText())) {
            activity.showStatusDialog(getString(R.string.error_invalid_email), true);
            return;
        }
        ProfileInput input = paymentEditing ? paymentForm.validateAndBuildInput() : addressInput();
        if (input == null) return;
        input.setProfileScreen(true);
        input.setEmail(emailInput.getText());
        input.setWorkPhone(daytimePhoneInput.getText());
        input.setHomePhone(eveningPhoneInput.getText());
        input.setMobilePhone(mobilePhoneInput.getText());
        input.setRecoveryEmail(recoveryEmailInput.getText());
        input.setRecoveryTextNumber(recoveryTextNumberInput.getText());
        ((ProfileEditActivity) viewContext).submitProfile(input);
    }

    /**
     * The profile's name and address and its bill type, for an update that keeps the payment
     * method as it is.
     */
    public final ProfileInput addressInput() {
        ProfileInput input = new ProfileInput();
        input.setBillType(profile.getBillType());
        if (profile.getAddressInfo() != null) {
            input.setName(profile.getAddressInfo().getName());
            input.setAddress(profile.getAddressInfo().getAddress());
            input.setAddress1(profile.getAddressInfo().getAddress1());
            input.setColonia(profile.getAddressInfo().getColonia());
            input.setCity(profile.getAddressInfo().getCity());
            input.setState(profile.getAddressInfo().getState());
            input.setZip(profile.getAddressInfo().getZipCode());
        }
        return input;
    }
}
