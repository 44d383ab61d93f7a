/*
 * Compound view that collects a billing name, a payment method and a billing address, fills them
 * from the session profile, checks them and packs them into a ProfileInput. Creating it from XML
 * reads the profileScreen flag and inflates the layout; then bindViews, the spinner and field
 * initialisers and attachListeners wire the widgets, in that order. Choosing a payment type goes
 * through onPaymentTypeChanged, which shows or hides field groups and swaps the contents of the
 * card-number and security-code widgets through the saved* fields, because those two widgets also
 * hold the bank name and account number. validateAndBuildInput shows a dialog for the first failed
 * rule and returns null; otherwise it returns the built input. Visibility changes go to an
 * optional CashVoucherSelectedListener and, when the context is a PaymentActivity, to its
 * applyFlags.
 */
package com.peldeza.components;

import android.animation.LayoutTransition;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputType;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PaymentActivity;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.States;
import com.peldeza.entities.input.ProfileInput;
import com.talleno.android.components.TextView;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.CashVoucherSelectedListener;
import androidx.core.content.ContextCompat;
import unnamed.CollectionUtils;
import unnamed.DatePickerDialogFragment;
import unnamed.DialogBuilder2;
import unnamed.InputFilterFactory;
import unnamed.MaskingUtils;
import unnamed.SessionManager;
import unnamed.LinkSpanCallback;
import unnamed.StringUtils;
import unnamed.StringUtils2;
import unnamed.TextValidator;

public class EditPaymentInfoForm extends RelativeLayout implements DatePickerDialog.OnDateSetListener {

    /**
     * Raw month and year from the last onDateSet; the expiry picker is pre-set with them only once
     * pickerYear is above zero, so the first opening uses the picker's own default.
     */
    public int pickerMonth;
    public int pickerYear;
    /**
     * Prompt text shared by every adapter from createSpinnerAdapter. Each init method overwrites
     * it, and the adapters read it when they draw rows, so the last value set counts. Only whether
     * it is non-empty matters, because that decides if row 0 is treated as a disabled grey prompt.
     */
    public String spinnerPrompt;
    /**
     * Card number held while bank-account mode borrows cardNumberInput for the bank name. It is
     * refreshed by fillCreditCardInfo, setCardNoAndBankName and showBankAccountMode.
     */
    public String savedCardNumber = "";
    /**
     * Unmasked CVV kept while securityCodeInput shows the bank account number; showCreditCardMode
     * puts it back.
     */
    public String savedSecurityCode = "";
    /**
     * Account number kept while securityCodeInput shows the CVV; showBankAccountMode puts it back
     * into the field.
     */
    public String savedBankAccountNumber = "";

    public final Context context;
    public CashVoucherSelectedListener cashVoucherListener;
    public View billingOverlayView;
    public TextView sanText, balanceText, addressInfoTitle, telegraphInstructionsText;
    public HughesTextInputComponent nameInput, cardNumberInput, routingNumberInput,
            securityCodeInput, expiryDateInput, addressInput, billingEmailInput,
            coloniaInput, cityInput, zipCodeInput;
    public RelativeLayout paymentInfoFormContainer, spinnerLayout;
    public ConstraintLayout paymentInfoContainer, addressContainer;
    public MaterialSpinner creditCardTypeSpinner, stateSpinner, paymentTypeSpinner;
    /**
     * Replaced with a new instance on every build or clear, so a caller that kept an earlier
     * reference does not see later edits.
     */
    public ProfileInput profileInput;
    public Group paymentInfoGroup, telegraphPaymentGroup;
    /**
     * True by default. It controls masking of loaded numbers, whether the name is filled, whether
     * the billing email is shown and checked, and which payment-type list Mexican users get.
     */
    public boolean profileScreen;


    public EditPaymentInfoForm(Context context) {
        super(context);
        this.context = context;
        // No AttributeSet here, so readAttributes returns before inflating, and every view field
        // stays null until something else binds them.
        readAttributes(null, 0);
    }

    public EditPaymentInfoForm(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        readAttributes(attrs, 0);
    }

    public EditPaymentInfoForm(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        readAttributes(attrs, defStyleAttr);
    }

    public void setAddressVisible(boolean addressVisible) {
        addressContainer.setVisibility(addressVisible ? View.VISIBLE : View.GONE);
        paymentInfoContainer.setVisibility(addressVisible ? View.GONE : View.VISIBLE);
    }

    public boolean isCreditCardSelected() {
        return paymentTypeSpinner.getSelectedItemPosition() == 1;
    }

    public void focusAndSetEnabled(boolean enabled) {

        if (enabled) {
            nameInput.requestFocus();
        } else {
            addressInput.requestFocus();
        }
        setFormEnabled(enabled);
    }

    public void setFormEnabled(boolean enabled) {
        paymentInfoContainer.setAlpha(enabled ? 1f : 0.5f);
        billingOverlayView.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * The layout is inflated only when attrs are present and the view is not in the layout editor.
     * A form built without attributes has no child views, and any method that touches a widget
     * would fail.
     */
    public final void readAttributes(AttributeSet attrs, int defStyle) {
        if (this.isInEditMode()) {
            return;
        }

        if (attrs == null) {
            return;
        }

        final TypedArray attributeArray =
                context.obtainStyledAttributes(
                        attrs,
                        R.styleable.Generic,
                        defStyle,
                        0);

        // Reads index 3 of the Generic styleable as profileScreen, defaulting to true, before
        // inflating, because the setup steps below branch on it.
        profileScreen = attributeArray.getBoolean(3, true);

        inflateLayout();
        // Recycled only after inflation, since no further attribute reads are needed.
        attributeArray.recycle();
    }

    /**
     * Order matters: bindViews must run before the init methods and attachListeners, which use the
     * bound widgets. The view is added last, so all setup happens before the view is attached.
     */
    public final void inflateLayout() {
        LayoutInflater inflater =
                (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_edit_payment_info_layout, null);
        bindViews(view);
        initCardTypeSpinner();
        initCvvField();
        initRoutingNumberField();
        attachListeners();
        hideNoticeSection();
        addView(view);
    }

    /**
     * On the profile screen the address title and notice are shown and the billing email is
     * hidden; elsewhere it is the reverse, matching the email check in validateForm that applies
     * only off the profile screen.
     */
    public void toggleAddressInfoVisibility() {
        if (profileScreen) {
            addressInfoTitle.setVisibility(View.VISIBLE);
            billingEmailInput.setVisibility(View.GONE);
            showNoticeSection();
        } else {
            addressInfoTitle.setVisibility(View.GONE);
            billingEmailInput.setVisibility(View.VISIBLE);
            hideNoticeSection();
        }
    }

    public final void hideNoticeSection() {
    }

    public final void showNoticeSection() {
    }

    /**
     * Address fields are filled first, then the payment section chosen by bill type. "10003" goes
     * to the card filler and "10005" to the direct-debit filler. Any other non-empty type just
     * selects spinner row 1. An empty type leaves the payment spinner as it is.
     */
    public void populateFromProfile(final ProfileEntity profileEntity) {
        if (profileEntity == null) {
            return;
        }

        setAddressInfo(profileEntity);

        if (!TextValidator.isEmpty(profileEntity.getBillType())) {
            switch (profileEntity.getBillType()) {
                case "10003":
                    fillCreditCardInfo(profileEntity);
                    break;
                case "10005":
                    fillDirectDebitInfo(profileEntity);
                    break;
                default:
                    // Row 1 is the first real entry, because row 0 of every spinner here is the
                    // prompt.
                    paymentTypeSpinner.setSelection(1);
                    break;
            }
        }
    }

    public final void fillCreditCardInfo(final ProfileEntity profileEntity) {
        if (profileEntity != null && profileEntity.getPaymentInfoCC() != null) {
            // Selecting row 1 fires the spinner listener and so onPaymentTypeChanged, which runs
            // the card-mode field swap.
            paymentTypeSpinner.setSelection(1);
            // Stores the raw number first, then on the next lines replaces it with its masked form
            // on the profile screen, or with an empty string elsewhere, so a stored full number is
            // not kept in the field or in savedCardNumber.
            savedCardNumber = StringUtils.nullToEmpty(profileEntity.getPaymentInfoCC().getCcNum());
            int resource =
                    SessionManager.getInstance().isMexicanUser2()
                            ? R.array.card_type_array_without_discover
                            : R.array.card_type_array;
            creditCardTypeSpinner.setSelection(indexOfItem(profileEntity.getPaymentInfoCC().getCardType(), resource));
            securityCodeInput.setText(profileEntity.getPaymentInfoCC().getCvvNumber());
            cardNumberInput.setText(savedCardNumber = profileScreen ? MaskingUtils
                    .maskCardNumber(savedCardNumber) : "");
            expiryDateInput.setText(StringUtils.nullToEmpty(profileEntity.getPaymentInfoCC().getCcExp()));
        }
    }

    public final void fillDirectDebitInfo(ProfileEntity profileEntity) {

        if (profileEntity != null && profileEntity.getPaymentInfoDD() != null) {
            // Mexican users get no direct-debit row, so the bank data is not loaded for them.
            if (SessionManager.getInstance().isMexicanUser2()) {
                return;
            }
            paymentTypeSpinner.setSelection(2);

            // Lower-cased so masking characters can be found case-insensitively. Example:
            // "XXXX1234" becomes "xxxx1234", then "****1234" on the profile screen. Off the
            // profile screen, any "x" blanks the value so the user has to type the full number.
            String accountNum = profileEntity.getPaymentInfoDD().getBankAccNum().toLowerCase();
            if (profileScreen) {
                accountNum = accountNum.replaceAll("x", "*");
                // A number that came back unmasked is masked here from a prefix of the original
                // plus a suffix of the lower-cased copy before it is shown.
                if (!accountNum.contains("*")) {
                    accountNum = MaskingUtils.accountNumberPrefix(profileEntity.getPaymentInfoDD().getBankAccNum()) +
                            MaskingUtils.accountNumberSuffix(accountNum);
                }
            } else {
                if (accountNum.contains("x")) {
                    accountNum = "";
                }
            }

            savedBankAccountNumber = accountNum;
            // securityCodeInput doubles as the account-number field in direct-debit mode.
            securityCodeInput.setText(accountNum);

            routingNumberInput.setText(profileEntity.getPaymentInfoDD().getBankRoutingNum());
        }
    }

    /**
     * Returns the spinner position of a case-insensitive match, shifted by one for the prompt row.
     * If the resource's second entry matches, i is 1 and 2 is returned. A blank type, an empty
     * array or no match all return 0, which selects the prompt.
     */
    public final int indexOfItem(String cardType, int resId) {
        if (TextValidator.isEmpty(cardType)) {
            return 0;
        }
        List<String> cardTypes = AppHelper.getStringArrayList(context, resId);
        if (CollectionUtils.isEmpty(cardTypes)) {
            return 0;
        } else {
            for (int i = 0; i < cardTypes.size(); i++) {
                if (cardTypes.get(i).equalsIgnoreCase(cardType)) {
                    return ++i;
                }
            }
            return 0;
        }
    }

    private void setAddressInfo(final ProfileEntity profileEntity) {
        if (profileEntity != null && profileEntity.getAddressInfo() != null) {
            // The name field is filled from the profile only on the profile screen; elsewhere it
            // keeps what the user typed.
            if (profileScreen) {
                nameInput.setText(profileEntity.getAddressInfo().getName());
            }
            addressInput.setText(profileEntity.getAddressInfo().getAddress1());
            coloniaInput.setText(profileEntity.getAddressInfo().getColonia());
            cityInput.setText(profileEntity.getAddressInfo().getCity());
            // State codes are matched against the state_codes array and shifted by one for the
            // prompt row, the same as the card types.
            stateSpinner.setSelection(indexOfItem(profileEntity.getAddressInfo().getState(), R.array.state_codes));
            zipCodeInput.setText(profileEntity.getAddressInfo().getZipCode());
            billingEmailInput.setText(profileEntity.getAccountInfo().getEmail());
            if (!profileScreen) {
                // Off the profile screen the address hint changes to the billing-address title.
                addressInput.setEditTextHint(getResources()
                        .getString(R.string.billing_address_title));
            }
        }
    }

    /**
     * Pulls the SAN and balance from SessionManager. The current balance is used first, and the
     * profile's payment info only when that is empty. Missing values show the not-available text.
     */
    public final void updateAccountSummary() {
        int color = ContextCompat.getColor(AppHelper
                .getAppContext(), R.color.link_blue);

        String profileSan = SessionManager.getInstance().getProfile() != null &&
                SessionManager.getInstance().getProfile().getAccountInfo() != null ?
                SessionManager.getInstance().getProfile().getAccountInfo().getSan() : "";
        sanText.setText(StringUtils
                .valueOrDefault(profileSan, context.getString(R.string.title_not_available)));

        ProfileEntity profileEntity = SessionManager.getInstance().getProfile();

        String balance = null;

        CurrentBalance currentBal = SessionManager.getInstance().getCurrentBalance();
        if (currentBal != null) {
            balance = currentBal.getCurrentBalance();
        }

        if (TextValidator.isEmpty(balance) && profileEntity != null
                && profileEntity.getPaymentInfo() != null) {
            balance = profileEntity.getPaymentInfo().getCurrentBalance();

        }

        if (!TextValidator.isEmpty(balance)) {
            // The balance is parsed and rounded to a whole number before the dollar_sign string is
            // added in front. For example, "45.50" becomes 46.
            balance = context.getString(R.string.dollar_sign) + Math.round(StringUtils2
                    .parseDoubleOrZero(balance));
            balanceText.setText(balance);
        } else {
            balanceText.setText(context.getString(R.string.title_not_available));
        }

        String telegraphUrl = context.getString(R.string.telegraph_payment_instructions);
        // The whole instruction text becomes one link. Tapping it casts the context to
        // BaseActivity3, so the form must be hosted in one for the tap to work.
        SpannableString ss = AppHelper
                .makeClickableSpan(telegraphInstructionsText, telegraphUrl, true, color, 0, telegraphUrl.length(), () -> ((BaseActivity3) context).openUrl(context.getString(R.string.telegraph_payment_url)));

        telegraphInstructionsText.setText(ss);
    }

    public String getCardNoAndBankName() {
        return StringUtils.nullToEmpty(cardNumberInput.getText());
    }

    /**
     * Also updates savedCardNumber, so a later switch to bank mode does not overwrite the new
     * value with an older one.
     */
    public void setCardNoAndBankName(String bankNameAndCardNo) {
        savedCardNumber = bankNameAndCardNo;
        cardNumberInput.setText(StringUtils.nullToEmpty(bankNameAndCardNo));
    }

    public String getSecurityCodeAndBankAccount() {
        return StringUtils.nullToEmpty(securityCodeInput.getText());
    }

    /**
     * Also updates savedBankAccountNumber, which showBankAccountMode writes back into the field.
     */
    public void setSecurityCodeAndBankAccount(String codeAndAccount) {
        savedBankAccountNumber = codeAndAccount;
        securityCodeInput.setText(StringUtils.nullToEmpty(codeAndAccount));
    }

    public String getBillingEmail() {
        return StringUtils.nullToEmpty(billingEmailInput.getText());
    }

    public void setBillingEmail(String email) {
        billingEmailInput.setText(StringUtils.nullToEmpty(email));
    }

    public String getBillingAddress() {
        return StringUtils.nullToEmpty(addressInput.getText());
    }

    public void setBillingAddress(String billingAddress) {
        addressInput.setText(StringUtils.nullToEmpty(billingAddress));
    }

    public String getCity() {
        return StringUtils.nullToEmpty(cityInput.getText());
    }

    public void setCity(String city) {
        cityInput.setText(StringUtils.nullToEmpty(city));
    }

    /**
     * Returns the selected row's text. At row 0 that is the prompt string, not a state code, so
     * callers should check the selection through validateForm first.
     */
    public String getState() {
        return StringUtils.nullToEmpty(stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString());
    }

    public String getZipCode() {
        return StringUtils.nullToEmpty(zipCodeInput.getText());
    }

    public void setZipCode(String zipCode) {
        zipCodeInput.setText(StringUtils.nullToEmpty(zipCode));
    }

    public String getRoutingNumber() {
        return StringUtils.nullToEmpty(routingNumberInput.getText());
    }

    public void setRoutingNumber(String routingNumber) {
        routingNumberInput.setText(StringUtils.nullToEmpty(routingNumber));
    }

    /**
     * Blanks the text fields and resets the state spinner to its prompt. The payment-type spinner
     * and the saved* fields are left as they are. Ends with a fresh ProfileInput that keeps the
     * profileScreen flag.
     */
    public void clearFields() {
        nameInput.setText("");
        securityCodeInput.setText("");
        addressInput.setText("");
        coloniaInput.setText("");
        cityInput.setText("");
        stateSpinner.setSelection(0);
        zipCodeInput.setText("");
        billingEmailInput.setText("");
        cardNumberInput.setText("");
        routingNumberInput.setText("");
        expiryDateInput.setText("");
        profileInput = new ProfileInput();
        profileInput.setProfileScreen(profileScreen);
    }


    public String getName() {
        return StringUtils.nullToEmpty(nameInput.getText());
    }


    public void setName(String name) {
        nameInput.setText(StringUtils.nullToEmpty(name));
    }

    /**
     * Copies every widget into a new ProfileInput whatever the payment type, so card and bank
     * fields are filled from the same two widgets and no bill type is set. The card type is empty
     * only when the spinner returns no item.
     */
    public ProfileInput getBillingInputNoValidation() {
        String cardType = "";
        if (creditCardTypeSpinner.getItemAtPosition(creditCardTypeSpinner.getSelectedItemPosition()) != null) {
            cardType = creditCardTypeSpinner.getItemAtPosition(creditCardTypeSpinner.getSelectedItemPosition()).toString();
        }

        profileInput = new ProfileInput();
        profileInput.setProfileScreen(profileScreen);
        profileInput.setName(nameInput.getText());
        profileInput.setCcNum(cardNumberInput.getText());
        profileInput.setCcExpiry(expiryDateInput.getText());
        profileInput.setCvvNumber(securityCodeInput.getText());
        profileInput.setCardType(cardType);
        profileInput.setBankAccountNumber(securityCodeInput.getText());
        profileInput.setBankRoutingNumber(routingNumberInput.getText());
        profileInput.setBankName(cardNumberInput.getText());
        profileInput.setAddress(addressInput.getText());
        profileInput.setColonia(coloniaInput.getText());
        profileInput.setCity(cityInput.getText());
        profileInput.setState(stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString());
        profileInput.setZip(zipCodeInput.getText());
        profileInput.setEmail(billingEmailInput.getText());

        return profileInput;
    }

    public void setCashVoucherSelectedListener(CashVoucherSelectedListener cashVoucherListener) {
        this.cashVoucherListener = cashVoucherListener;
    }

    public void populateAddress(final ProfileEntity profileEntity) {
        if (profileEntity == null) {
            return;
        }

        setAddressInfo(profileEntity);
    }

    /**
     * Returns null after validateForm has already shown a dialog for the first failed rule, so
     * callers only need the null check.
     */
    public ProfileInput validateAndBuildInput() {
        if (validateForm(true)) {
            return buildProfileInput();
        }
        return null;
    }

    /**
     * Fills only the fields of the selected payment type and blanks the other type's fields. Rows
     * 1 and 2 set bill types "10003" and "10005". For rows 3 and 4 neither branch runs, so no bill
     * type or payment data is set and only the name and address go out.
     */
    public ProfileInput buildProfileInput() {
        profileInput = new ProfileInput();
        profileInput.setProfileScreen(profileScreen);
        profileInput.setName(nameInput.getText());

        if (paymentTypeSpinner.getSelectedItemPosition() == 1) {

            profileInput.setBankAccountNumber("");
            profileInput.setBankRoutingNumber("");
            profileInput.setBillType("10003");
            profileInput.setCcNum(cardNumberInput.getText());
            profileInput.setCcExpiry(expiryDateInput.getText());
            profileInput.setCvvNumber(securityCodeInput.getText());
            profileInput.setCardType(creditCardTypeSpinner.getItemAtPosition(creditCardTypeSpinner.getSelectedItemPosition()).toString());
        } else if (paymentTypeSpinner.getSelectedItemPosition() == 2) {
            profileInput.setCcNum("");
            profileInput.setCcExpiry("");
            profileInput.setCvvNumber("");
            profileInput.setCardType("");
            profileInput.setBillType("10005");
            profileInput.setBankAccountNumber(securityCodeInput.getText());
            profileInput.setBankRoutingNumber(routingNumberInput.getText());
            profileInput.setBankName(cardNumberInput.getText());
        }
        profileInput.setColonia(coloniaInput.getText());
        profileInput.setAddress(addressInput.getText());
        // The address text goes into both address and address1.
        profileInput.setAddress1(addressInput.getText());
        profileInput.setCity(cityInput.getText());
        profileInput.setState(stateSpinner.getItemAtPosition(stateSpinner.getSelectedItemPosition()).toString());
        profileInput.setZip(zipCodeInput.getText());
        profileInput.setEmail(billingEmailInput.getText());

        return profileInput;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int day, int month, int year) {
        // Raw values are kept so the picker can be reopened at the same month and year.
        pickerMonth = month;
        pickerYear = year;

        year %= 1000;
        // Formats the month with two digits, then a slash and the reduced year. Month 3 with a
        // reduced year of 27 gives "03/27".
        String selectedDate = String.format(Locale.ENGLISH, "%02d/%d", month, year);
        expiryDateInput.setText(selectedDate);
    }

    @Override
    public boolean onInterceptHoverEvent(MotionEvent event) {
        return super.onInterceptHoverEvent(event);
    }

    public final void bindViews(View view) {
        billingOverlayView = view.findViewById(R.id.billingOverlayView);
        paymentInfoContainer = view.findViewById(R.id.clPaymentInfoContainer);
        paymentInfoFormContainer = view.findViewById(R.id.llPaymentInfoFormContainer);
        creditCardTypeSpinner = view.findViewById(R.id.spinnerCreditCardType);
        stateSpinner = view.findViewById(R.id.spinnerState);
        paymentTypeSpinner = view.findViewById(R.id.spinnerPaymentType);
        addressInput = view.findViewById(R.id.tiAddress);
        coloniaInput = view.findViewById(R.id.tiColonia);
        paymentInfoGroup = view.findViewById(R.id.groupPaymentInfo);
        telegraphPaymentGroup = view.findViewById(R.id.groupTelegraphPayment);
        cityInput = view.findViewById(R.id.tiCity);
        zipCodeInput = view.findViewById(R.id.tiZipCode);
        billingEmailInput = view.findViewById(R.id.tiBillingEmail);
        expiryDateInput = view.findViewById(R.id.tiExpiryDate);
        cardNumberInput = view.findViewById(R.id.tiCardNo);
        routingNumberInput = view.findViewById(R.id.tiRoutingNo);
        nameInput = view.findViewById(R.id.tiName);
        // Digits only, at most 5. Together with the 5-character minimum in validateForm, a zip
        // code must be exactly 5 digits.
        zipCodeInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 5);
        spinnerLayout = view.findViewById(R.id.spinnerLayout);
        addressContainer = view.findViewById(R.id.rlAddressContainer);
        addressInfoTitle = view.findViewById(R.id.tvAddressInfoTitle);
        sanText = view.findViewById(R.id.txtSAN);
        balanceText = view.findViewById(R.id.txtBalance);
        telegraphInstructionsText = view.findViewById(R.id.txtTelegraphPaymentInstructions);
        securityCodeInput = view.findViewById(R.id.tiSecurityCode);
        securityCodeInput.setTextPaddingRight(0);
        expiryDateInput.getTextInputEditText().setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.ic_drop_down_arrow), null);

        // Animates size changes inside the form container when groups are shown or hidden. The
        // layout must give this container a LayoutTransition, or getLayoutTransition returns null
        // here.
        paymentInfoFormContainer.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        // The expiry field cannot be typed into; tapping it opens the month/year picker set up in
        // attachListeners.
        expiryDateInput.setFieldEdittable(false);
        initStateSpinner();
        initPaymentTypeSpinner();
        // Colonia is shown only for users for whom isMexicanUser2 is true.
        coloniaInput.setVisibility(SessionManager.getInstance().isMexicanUser2() ? View.VISIBLE : View.GONE);
        telegraphPaymentGroup.setVisibility(View.GONE);
        // The summary is filled as soon as the views are bound, from whatever the session holds at
        // that point.
        updateAccountSummary();
    }

    public final void attachListeners() {
        paymentTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                // Reads the spinner's position again instead of using the callback's argument. Any
                // change of selection, including from code, triggers the mode switch.
                onPaymentTypeChanged(paymentTypeSpinner.getSelectedItemPosition());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // not implemented
            }
        });

        expiryDateInput.getTextInputEditText().setOnClickListener(view -> {

            DatePickerDialogFragment datePickerDialogFragment = new DatePickerDialogFragment();
            if (pickerYear > 0) {
                datePickerDialogFragment.setMonth(pickerMonth);
                datePickerDialogFragment.setYear(pickerYear);
            }

            // The form itself receives the chosen date through onDateSet.
            datePickerDialogFragment.setOnDateSetListener(this);

            datePickerDialogFragment.show(AppHelper.getFragmentManager(context), context
                    .getString(R.string.tag_month_year_picker));
        });

        securityCodeInput.getTextInputEditText().setOnFocusChangeListener((v, hasFocus) -> {
            // Focusing a masked value clears it, so the user types a full number; the validators
            // reject masked input.
            if (hasFocus && securityCodeInput.getText().contains("*")) {
                securityCodeInput.setText("");
            }
        });

        cardNumberInput.getTextInputEditText().setOnFocusChangeListener((v, hasFocus) -> {

            // The card field is cleared on focus if it contains either the bullet or the asterisk
            // string, the same two characters validateCreditCard rejects.
            if (hasFocus && (cardNumberInput.getText().contains(context.getString(R.string.bullet)) ||
                    cardNumberInput.getText().contains(context.getString(R.string.asterisk)))) {
                cardNumberInput.setText("");
            }
        });
    }

    /**
     * Does something only for Mexican users: it hides the payment fields and tells the listener
     * that a cash voucher is selected.
     */
    public final void updateCashVoucherVisibility() {
        if (SessionManager.getInstance().isMexicanUser2()) {
            updateFormVisibilityAndNotify(true);
        }
    }

    /**
     * Hides the payment fields, notifies the listener, then clears both PaymentActivity flags.
     */
    public final void enterEditMode() {
        updateFormVisibility(true);
        if (context instanceof PaymentActivity) {
            ((PaymentActivity) context).applyFlags(false, false);
        }
    }

    /**
     * Passing true hides the payment group and reports true to onCashVoucherSelected.
     */
    public final void updateFormVisibilityAndNotify(boolean show) {
        setPaymentGroupVisibility(show);

        if (cashVoucherListener != null) {
            cashVoucherListener.onCashVoucherSelected(show);
        }
    }

    /**
     * Passing true hides the payment fields and reports the same value to onPaymentFieldsHidden.
     */
    public final void updateFormVisibility(boolean show) {
        setPaymentGroupVisibility(show);

        if (cashVoucherListener != null) {
            cashVoucherListener.onPaymentFieldsHidden(show);
        }
    }

    /**
     * Passing true sets the payment group, the expiry field and the address container to GONE;
     * false shows all three.
     */
    public final void setPaymentGroupVisibility(boolean invisible) {
        paymentInfoGroup.setVisibility(invisible ? View.GONE : View.VISIBLE);
        expiryDateInput.setVisibility(invisible ? View.GONE : View.VISIBLE);
        addressContainer.setVisibility(invisible ? View.GONE : View.VISIBLE);
    }

    /**
     * Positions follow the payment-type array after the prompt: 1 card, 2 direct debit, 3
     * telegraph, 4 cash voucher. Row 0 changes only the telegraph group and the activity flags.
     * The first applyFlags argument is false only for telegraph; the second is true only for
     * Mexican users on row 2.
     */
    public final void onPaymentTypeChanged(int selectedItemPosition) {
        AppHelper.showKeyboardToggle(context);

        telegraphPaymentGroup.setVisibility(selectedItemPosition == 3 ? View.VISIBLE : View.GONE);
        if (context instanceof PaymentActivity) {
            ((PaymentActivity) context).applyFlags((selectedItemPosition != 3),
                    (SessionManager.getInstance().isMexicanUser2() && selectedItemPosition == 2));
        }

        switch (selectedItemPosition) {
            case 1:
                showCreditCardMode();
                break;

            case 2:
                updateCardModeFields();//Direct Debit
                break;

            case 3:
                enterEditMode();
                updateCashVoucherVisibility();
                //Telegraph Payment
                break;

            case 4:
                updateCashVoucherVisibility();//Cash Voucher
                break;
        }

        // hide the keyboard after a short delay
        new Handler()
                .postDelayed(() -> AppHelper.hideKeyboard(context), 100);
    }

    public final void updateCardModeFields() {
        // For Mexican users, row 2 stands for a different option with no bank fields, so the
        // payment fields are hidden instead of switching to bank mode.
        if (SessionManager.getInstance().isMexicanUser2()) {
            // hide the payment fields while this mode is selected
            updateFormVisibility(true);
        } else {

            showBankAccountMode();
        }
    }

    public final void initPaymentTypeSpinner() {
        spinnerPrompt = context.getString(R.string.payment_type);
        // The variable holds isMexicanUser2. For those users the list depends on profileScreen;
        // everyone else gets the default payment_type_array.
        boolean developerTestData = SessionManager.getInstance().isMexicanUser2();

        final int paymentTypeArrayResId = developerTestData ?
                (profileScreen ? R.array.payment_type_array_credit_card :
                        R.array.payment_type_array_oxxo)
                : R.array.payment_type_array;

        // Copied into a new list before the prompt is inserted at index 0, which shifts every real
        // entry up by one.
        List<String> paymentArray = new ArrayList<>(AppHelper.getStringArrayList(context, paymentTypeArrayResId));
        paymentArray.add(0, spinnerPrompt);
        ArrayAdapter<String> paymentTypeAdapter = createSpinnerAdapter(paymentArray, false);
        paymentTypeSpinner.setAdapter(paymentTypeAdapter);
    }

    public final void initStateSpinner() {
        spinnerPrompt = context.getString(R.string.state);
        // The prompt is inserted at the front of the list returned by getStateCodes. The drop-down
        // later looks names up with position minus one to undo that shift.
        List<String> stateNames = States.getStatesInstance(context).getStateCodes();
        stateNames.add(0, spinnerPrompt);
        ArrayAdapter<String> stateAdapter = createSpinnerAdapter(stateNames, true);
        stateSpinner.setAdapter(stateAdapter);
    }

    public final void initRoutingNumberField() {
        routingNumberInput.setHelpTexts(context.getString(R.string.hint_route_no),
                "", "Routing Number Help Clicked Event", "");
        // Digits only, at most 9. validateBankAccount also needs at least 9, so routing numbers
        // are exactly 9 digits.
        routingNumberInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 9);
    }

    public final void initCvvField() {
        securityCodeInput.setHelpTexts(context.getString(R.string.hint_cvv_number),
                "", "CVV Help Clicked Event", "");
        // The CVV starts with a 4-digit limit. Bank mode raises the filter to 12 and card mode
        // sets it back to 4.
        securityCodeInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 4);
    }

    public final void initCardTypeSpinner() {
        // A 16-digit cap that matches the upper bound of validateCreditCard's 15 to 16 length
        // check.
        cardNumberInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 16);
        spinnerPrompt = context.getString(R.string.credit_card_type_title);

        int resId = SessionManager.getInstance().isMexicanUser2() ? R.array.card_type_array_without_discover :
                R.array.card_type_array;
        List<String> cardTypes = new ArrayList<>(AppHelper.getStringArrayList(context, resId));
        cardTypes.add(0, spinnerPrompt);
        ArrayAdapter<String> cardTypeAdapter = createSpinnerAdapter(cardTypes, false);
        creditCardTypeSpinner.setAdapter(cardTypeAdapter);
    }

    /**
     * Builds the adapter for every spinner here. Row 0 is drawn grey and cannot be selected while
     * spinnerPrompt is non-empty, and other rows are black. For states, the drop-down rows show
     * the full state name while the closed spinner shows the code.
     */
    public ArrayAdapter createSpinnerAdapter(List<String> closedValuesDropDown, boolean isState) {

        ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(context, R.layout.view_spinner_light_item, closedValuesDropDown) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                // The drop-down item layout's root must be the component TextView, or this cast
                // fails.
                android.widget.TextView tv = (TextView) view;
                if (!TextValidator.isEmpty(spinnerPrompt) && (position == 0)) {
                    tv.setTextColor(Color.GRAY);

                } else {
                    tv.setTextColor(Color.BLACK);


                    if (isState) {
                        // Position minus one skips the prompt, so row 1 shows the state at index
                        // 0.
                        tv.setText(States.getStatesInstance(context)
                                .getStateNameAtPosition(position - 1));
                    }

                }

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // The closed view looks up txtTitle inside the item layout, so that layout must
                // contain a view with this id.
                android.widget.TextView tv = (TextView) view.findViewById(R.id.txtTitle);
                if (spinnerPrompt != null && !spinnerPrompt.isEmpty() && (position == 0)) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);

                }
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return spinnerPrompt == null ||
                        spinnerPrompt.isEmpty() || position != 0;
            }
        };

        addressAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown_layout);

        return addressAdapter;
    }

    /**
     * Turns the two shared widgets into bank fields. The card-number widget is hidden and its text
     * saved, the routing field and bank help are shown, and the saved account number is loaded
     * into the security-code widget. Any unmasked CVV there is kept first in savedSecurityCode.
     */
    public final void showBankAccountMode() {

        updateFormVisibility(false);

        nameInput.setEditTextHint(context.getString(R.string.name_on_account_title));
        nameInput.setNextFocus(routingNumberInput.getTextInputEditText());

        cardNumberInput.setVisibility(View.GONE);
        savedCardNumber = cardNumberInput.getText();

        spinnerLayout.setVisibility(View.GONE);
        routingNumberInput.setVisibility(View.VISIBLE);
        routingNumberInput.setEditTextInputType(InputType.TYPE_CLASS_NUMBER);

        routingNumberInput.setHelpHintText(context.getString(R.string.hint_route_no));
        routingNumberInput.setHelpHintTitle("");
        routingNumberInput.setHelpClickableText("");

        expiryDateInput.setVisibility(View.GONE);

        securityCodeInput.getTextInputLayout().setHint(context.getString(R.string.account_number_title));

        if (!TextValidator.isEmpty(securityCodeInput.getText())) {
            // A masked value is not saved as the CVV, so a masked account number is never put back
            // into card mode.
            if (!securityCodeInput.getText().contains("*")) {
                savedSecurityCode = securityCodeInput.getText();
            }
        }
        securityCodeInput.setHelpTexts(context.getString(R.string.hint_bank_acc), "",
                "Bank Account Number Help Clicked Event", "");

        // Raises the field's limit to 12 digits, the upper bound that validateBankAccount checks
        // for account numbers.
        securityCodeInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 12);
        securityCodeInput.setText(savedBankAccountNumber);
    }

    /**
     * The reverse of showBankAccountMode. Any non-empty text in the security-code widget is saved
     * as the account number, then the saved CVV, card type row, expiry and card number field come
     * back with a 4-digit limit.
     */
    public final void showCreditCardMode() {
        updateFormVisibility(false);

        nameInput.setEditTextHint(context.getString(R.string.name_on_card_title));
        nameInput.setNextFocus(cardNumberInput.getTextInputEditText());

        spinnerLayout.setVisibility(View.VISIBLE);

        routingNumberInput.setVisibility(View.GONE);
        if (!TextValidator.isEmpty(securityCodeInput.getText())) {

            savedBankAccountNumber = securityCodeInput.getText();
        }

        securityCodeInput.setText(savedSecurityCode);
        securityCodeInput.setHelpTexts(context.getString(R.string.hint_cvv_number), "",
                "CVV Help Clicked Event", "");
        cardNumberInput.getTextInputEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        expiryDateInput.setVisibility(View.VISIBLE);
        securityCodeInput.getTextInputLayout().setHint(context.getString(R.string.security_code_title));
        securityCodeInput.addFilterWithMaxLength(InputFilterFactory.numericFilter(), 4);

        cardNumberInput.setVisibility(View.VISIBLE);
    }

    /**
     * Checks in order and stops at the first failure, showing exactly one dialog. With
     * shouldValidatePayment false the name, payment-method and payment-type checks are skipped and
     * only address, city, state, zip and, off the profile screen, the email are checked.
     */
    public boolean validateForm(boolean shouldValidatePayment) {

        if (shouldValidatePayment && TextValidator.isEmpty(nameInput.getText())) {
            showErrorDialog(context.getString(R.string.error_name));
            return false;
        }

        if (shouldValidatePayment) {

            if (paymentTypeSpinner.getSelectedItemPosition() == 1) {
                if (!validateCreditCard()) {
                    return false;
                }
            }

            if (paymentTypeSpinner.getSelectedItemPosition() == 2) {
                if (!validateBankAccount()) {
                    return false;
                }
            }
        }

        if (TextValidator.isEmpty(addressInput.getText())) {
            showErrorDialog(context.getString(R.string.error_billing_address));
            return false;
        }

        if (TextValidator.isEmpty(cityInput.getText())) {
            showErrorDialog(context.getString(R.string.error_city));
            return false;
        }

        if (stateSpinner.getSelectedItemPosition() == 0) {
            showErrorDialog(context.getString(R.string.error_state));
            return false;
        }

        // Runs after the address checks, so with no payment type chosen the user sees address
        // errors first.
        if (shouldValidatePayment && paymentTypeSpinner.getSelectedItemPosition() == 0) {
            showErrorDialog(context.getString(R.string.error_payment_type));
            return false;
        }

        if (TextValidator.isEmpty(zipCodeInput.getText())) {
            showErrorDialog(context.getString(R.string.error_zipcode));
            return false;
        }

        if (!TextValidator.meetsMinLength(zipCodeInput.getText(), 5)) {
            showErrorDialog(context.getString(R.string.error_zip_length));
            return false;
        }

        // The billing email is required and checked for format only off the profile screen, where
        // that field is visible.
        if (!profileScreen && TextValidator.isEmpty(billingEmailInput.getText())) {
            showErrorDialog(context.getString(R.string.error_billing_email));
            return false;
        }

        if (!profileScreen && !TextValidator.isValidEmail((CharSequence) billingEmailInput.getText())) {
            showErrorDialog(context.getString(R.string.error_profile_update_billing_email_not_valid));
            return false;
        }

        return true;
    }


    /**
     * Routing numbers must be exactly 9 characters. The account number must be unmasked and 10 to
     * 12 characters long. The mask check comes before the empty check, so "****1234" gets the
     * masked-number message.
     */
    public boolean validateBankAccount() {
        if (TextValidator.isEmpty(routingNumberInput.getText())) {
            showErrorDialog(context.getString(R.string.error_routing_number));
            return false;
        }

        if (!TextValidator.meetsMinLength(routingNumberInput.getText(), 9)) {
            showErrorDialog(context.getString(R.string.message_error_routing_length));
            return false;
        }

        if (TextValidator.contains(securityCodeInput.getText(), "*")) {
            showErrorDialog(getContext().getString(R.string.masked_account_number));
            return false;
        }

        if (TextValidator.isEmpty(securityCodeInput.getText())) {
            showErrorDialog(context.getString(R.string.error_bank_account));
            return false;
        }

        if (!TextValidator.meetsMinLength(securityCodeInput.getText(), 10)
                || !(securityCodeInput.getText().length() <= 12)) {
            showErrorDialog(context.getString(R.string.error_bank_acc_length));
            return false;
        }

        return true;
    }

    /**
     * The card number must be unmasked, 15 or 16 characters long and pass the Luhn check. An
     * expiry and a card type are required. The CVV is required unless isMexicanUser2 is true, and
     * when it is filled in it must be 3 or 4 characters.
     */
    public boolean validateCreditCard() {
        if (TextValidator.contains(cardNumberInput.getText(), context.getString(R.string.bullet)) || TextValidator.contains(cardNumberInput.getText(), context.getString(R.string.asterisk))) {

            showErrorDialog(getContext().getString(R.string.error_masked_card_number));
            return false;
        }


        if (TextValidator.isEmpty(cardNumberInput.getText())) {
            showErrorDialog(context.getString(R.string.error_credit_card_empty));
            return false;
        }

        // Example: a 14-digit number fails here before the Luhn check runs.
        if (!(cardNumberInput.getText().length() >= 15 && cardNumberInput.getText().length() <= 16)) {
            showErrorDialog(context.getString(R.string.error_credit_card));
            return false;
        }

        if (!StringUtils2
                .isLuhnValid(cardNumberInput.getText())) {
            showErrorDialog(context.getString(R.string.error_mode_10_check));
            return false;
        }

        if (TextValidator.isEmpty(expiryDateInput.getText())) {
            showErrorDialog(context.getString(R.string.error_expiry_date));
            return false;
        }

        if (TextValidator.isEmpty(securityCodeInput.getText()) && !SessionManager.getInstance().isMexicanUser2()) {
            showErrorDialog(context.getString(R.string.error_security_code));
            return false;
        }

        if (creditCardTypeSpinner.getSelectedItemPosition() == 0) {
            showErrorDialog(context.getString(R.string.error_no_card_type));
            return false;
        }

        // An empty CVV skips the length error, so a Mexican user can leave it blank; for others
        // the empty case was already rejected above.
        if (!TextValidator.meetsMinLength(securityCodeInput.getText(), 3)
                || !(securityCodeInput.getText().length() <= 4)) {
            if (!TextValidator.isEmpty(securityCodeInput.getText())) {
                showErrorDialog(context.getString(R.string.error_cvv_length));
                return false;
            }
        }

        return true;
    }

    /**
     * The link range starts and ends at the message length, so it is empty. The callback's only
     * action is to dismiss the dialog.
     */
    public void showErrorDialog(final String message) {
        DialogBuilder2 dialogBuilder2 = new DialogBuilder2();
        dialogBuilder2.setMessage(message);
        dialogBuilder2.setTitle(context.getString(R.string.error));
        dialogBuilder2.setCallback(new LinkSpanCallback() {
            @Override
            public int getLinkStart() {
                return message.length();
            }

            @Override
            public void onLinkTapped() {
                dialogBuilder2.dismiss();
            }

            @Override
            public int getLinkEnd() {
                return message.length();
            }
        });
        dialogBuilder2.show(AppHelper.getFragmentManager(context), "TAG");
    }

    /**
     * Clears only the payment widgets. Name, address and the saved* values stay, so a later mode
     * switch can refill the fields from those saved values.
     */
    public void clearPaymentFields() {
        securityCodeInput.setText("");
        cardNumberInput.setText("");
        routingNumberInput.setText("");
        expiryDateInput.setText("");

    }


}
