package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PaymentActivity;
import com.peldeza.components.EditPaymentInfoForm;
import com.peldeza.components.PaymentEditText;
import com.peldeza.entities.CashPaymentMethods;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.PaymentMethod;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.input.ProfileInput;
import com.talleno.android.components.Button;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The payment screen of PaymentActivity: the amount, the choice between the payment method on
 * file and another one, the payment form (card, bank account, or in Mexico a cash voucher), pay,
 * and saving the form's card or account as the method on file.
 */
public class PaymentFragment extends BaseFragment implements CashVoucherSelectedListener {

    public PaymentEditText amountInput;
    public RadioGroup paymentSourceGroup;
    public RadioButton storedMethodOption;
    public RadioButton newMethodOption;
    public EditPaymentInfoForm paymentForm;
    public RadioGroup cashVendorGroup;
    public Button payButton;
    public Button saveMethodButton;
    public TextView paymentDoneText;
    public Button doneButton;
    public View overlayView;
    public final List<PaymentMethod> cashVendors = new ArrayList<>();
    /**
     * True while the form's payment type is a cash voucher.
     */
    public boolean cashVoucherSelected;

    public PaymentFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_payment_fragment;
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
        setupBackToolbar(toolbar, getString(R.string.payment), v -> getActivity().onBackPressed());
    }

    @Override
    protected void onInit() {
        amountInput = findView(R.id.etPaymentAmount);
        paymentSourceGroup = findView(R.id.rgPaymentSource);
        storedMethodOption = findView(R.id.rbStoredMethod);
        newMethodOption = findView(R.id.rbNewMethod);
        paymentForm = findView(R.id.editPaymentInfoForm);
        cashVendorGroup = findView(R.id.rgCashVendors);
        payButton = findView(R.id.btnPay);
        saveMethodButton = findView(R.id.btnSavePaymentMethod);
        paymentDoneText = findView(R.id.txtPaymentDone);
        doneButton = findView(R.id.btnDone);
        overlayView = findView(R.id.overlayView);
        paymentForm.toggleAddressInfoVisibility();
        paymentForm.setCashVoucherSelectedListener(this);
        showProgress();
    }

    @Override
    protected void setListeners() {
        paymentSourceGroup.setOnCheckedChangeListener((group, checkedId) ->
                paymentForm.setVisibility(checkedId == R.id.rbStoredMethod ? View.GONE : View.VISIBLE));
        payButton.setOnClickListener(v -> pay());
        saveMethodButton.setOnClickListener(v -> savePaymentMethod());
        doneButton.setOnClickListener(v -> ((PaymentActivity) viewContext).finishWithResult());
    }

    /**
     * The loads ended: the method on file is offered when the profile has one.
     */
    public void setPaymentState(boolean hasProfile) {
        hideProgress();
        overlayView.setVisibility(View.GONE);
        showStoredMethod(hasProfile);
    }

    /**
     * Offers the method on file, checked unless the user chose otherwise; without one the form
     * shows.
     */
    public final void showStoredMethod(boolean hasProfile) {
        ProfileEntity profile = SessionManager.getInstance().getProfile();
        boolean hasStoredMethod = hasProfile && hasStoredMethod(profile);
        paymentSourceGroup.setVisibility(hasStoredMethod ? View.VISIBLE : View.GONE);
        if (hasStoredMethod) {
            storedMethodOption.setText(getString(R.string.pay_with_stored_method, getStoredMethodText(profile)));
            if (paymentSourceGroup.getCheckedRadioButtonId() == View.NO_ID) {
                paymentSourceGroup.check(R.id.rbStoredMethod);
            }
        } else {
            paymentForm.setVisibility(View.VISIBLE);
        }
    }

    public final boolean hasStoredMethod(ProfileEntity profile) {
        if (profile == null) return false;
        if ("10003".equals(profile.getBillType())) {
            return profile.getPaymentInfoCC() != null && !TextUtils.isEmpty(profile.getPaymentInfoCC().getCcNum());
        }
        if ("10005".equals(profile.getBillType())) {
            return profile.getPaymentInfoDD() != null && !TextUtils.isEmpty(profile.getPaymentInfoDD().getBankAccNum());
        }
        return false;
    }

    /**
     * For example "Visa xxxxxxxxxxxx1111", or "Direct Debit xxxx6789".
     */
    public final String getStoredMethodText(ProfileEntity profile) {
        if ("10003".equals(profile.getBillType())) {
            return String.format("%s %s", StringUtils.nullToEmpty(profile.getPaymentInfoCC().getCardType()),
                    profile.getPaymentInfoCC().getCcNum()).trim();
        }
        return String.format("%s %s", profile.getPaymentType(), profile.getPaymentInfoDD().getBankAccNum());
    }

    public void bindProfile() {
        ProfileEntity profile = SessionManager.getInstance().getProfile();
        paymentForm.populateFromProfile(profile);
        paymentForm.updateAccountSummary();
        showStoredMethod(profile != null);
    }

    /**
     * The amount due is offered as the amount to pay.
     */
    public void bindBalance() {
        paymentForm.updateAccountSummary();
        CurrentBalance balance = SessionManager.getInstance().getCurrentBalance();
        if (balance != null && TextUtils.isEmpty(getAmount())) {
            double amountDue = StringUtils2.parseDoubleOrZero(balance.getAmountDue());
            if (amountDue > 0) {
                amountInput.setPaymentText(SessionManager.getInstance().isMexicanUser2()
                        ? String.valueOf(Math.round(amountDue))
                        : String.valueOf(Math.round(amountDue * 100)));
            }
        }
    }

    /**
     * Each vendor with the amounts it takes.
     */
    public void showCashPaymentMethods(CashPaymentMethods methods) {
        cashVendors.clear();
        cashVendorGroup.removeAllViews();
        if (methods != null && methods.list != null) {
            cashVendors.addAll(methods.list);
        }
        for (int i = 0; i < cashVendors.size(); i++) {
            PaymentMethod vendor = cashVendors.get(i);
            RadioButton option = new RadioButton(getActivity());
            option.setId(View.generateViewId());
            option.setTag(i);
            option.setText(getString(R.string.cash_vendor_range, vendor.getName(), vendor.getMinAmount(), vendor.getMaxAmount()));
            cashVendorGroup.addView(option);
            if (i == 0) {
                cashVendorGroup.check(option.getId());
            }
        }
    }

    /**
     * The amount as typed, without the dollar sign and the thousands commas.
     */
    public String getAmount() {
        return amountInput.getText().replace(getString(R.string.dollar_sign), "").replace(",", "").trim();
    }

    public boolean isStoredMethodSelected() {
        return paymentSourceGroup.getVisibility() == View.VISIBLE
                && paymentSourceGroup.getCheckedRadioButtonId() == R.id.rbStoredMethod;
    }

    public final void pay() {
        PaymentActivity activity = (PaymentActivity) viewContext;
        String amount = getAmount();
        if (isStoredMethodSelected()) {
            activity.processPaymentOnFile2(amount);
        } else if (cashVoucherSelected) {
            PaymentMethod vendor = getSelectedVendor();
            activity.generateCashReceipt2(StringUtils2.parseFloatOrZero(amount), getPaymentSourceLabel(),
                    vendor == null ? "" : vendor.getPmCode());
        } else {
            ProfileInput input = paymentForm.validateAndBuildInput();
            if (input == null) return;
            input.setAmount(amount);
            activity.processPayment2(input);
        }
    }

    public final void savePaymentMethod() {
        ProfileInput input = paymentForm.validateAndBuildInput();
        if (input == null) return;
        ((PaymentActivity) viewContext).updateProfile2(input);
    }

    public PaymentMethod getSelectedVendor() {
        View checked = cashVendorGroup.findViewById(cashVendorGroup.getCheckedRadioButtonId());
        return checked == null ? null : cashVendors.get((Integer) checked.getTag());
    }

    /**
     * The form as it stands, unchecked.
     */
    public ProfileInput getProfileInput() {
        return paymentForm.getBillingInputNoValidation();
    }

    public String getPaymentMethodLabel() {
        ProfileEntity profile = SessionManager.getInstance().getProfile();
        return profile != null ? profile.getPaymentType() : getString(R.string.title_not_available);
    }

    /**
     * What pays: the method on file, a cash voucher, or the form's payment type.
     */
    public String getPaymentSourceLabel() {
        if (isStoredMethodSelected()) {
            return getPaymentMethodLabel();
        }
        Object type = paymentForm.paymentTypeSpinner.getSelectedItem();
        return type != null ? type.toString() : getString(R.string.title_not_available);
    }

    /**
     * A request started.
     */
    public void resetForm() {
        showProgress();
    }

    /**
     * The payment went through: the form gives way to the confirmation.
     */
    public void showLoadingState() {
        hideProgress();
        overlayView.setVisibility(View.GONE);
        findView(R.id.llPaymentContent).setVisibility(View.GONE);
        paymentDoneText.setVisibility(View.VISIBLE);
        doneButton.setVisibility(View.VISIBLE);
    }

    public void hideLoadingState() {
        showLoadingState();
    }

    /**
     * The method could not be saved: the card and account numbers are typed again.
     */
    public void showUpdateError() {
        hideProgress();
        paymentForm.clearPaymentFields();
    }

    public void resetPaymentForm() {
        hideProgress();
        paymentForm.clearPaymentFields();
    }

    /**
     * While a request runs the screen is covered and the buttons are off.
     */
    public void setEnabledState(boolean enabled) {
        overlayView.setVisibility(enabled ? View.GONE : View.VISIBLE);
        payButton.setEnabled(enabled);
        saveMethodButton.setEnabled(enabled);
        if (enabled) {
            hideProgress();
        }
    }

    /**
     * From the form's payment type: paying in the app (not by telegraph transfer), and the cash
     * voucher with its vendors.
     */
    public void applyFlags(boolean payInApp, boolean cashVoucher) {
        cashVoucherSelected = cashVoucher;
        payButton.setEnabled(payInApp);
        cashVendorGroup.setVisibility(cashVoucher ? View.VISIBLE : View.GONE);
    }

    /**
     * A voucher or a telegraph transfer can't be kept as the method on file.
     */
    @Override
    public void onCashVoucherSelected(boolean selected) {
        saveMethodButton.setVisibility(selected ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onPaymentFieldsHidden(boolean hidden) {
        saveMethodButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }
}
