package com.peldeza.activities;

import static com.peldeza.activities.AccountTestSupport.dialogMessage;
import static com.peldeza.activities.AccountTestSupport.signIn;
import static com.peldeza.activities.UsageStatusActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.EditPaymentInfoForm;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.account.AccountStore;
import unnamed.PaymentFragment;
import unnamed.SessionManager;

/** Paying a bill (method on file, new card, cash voucher); changing the method on file. */
@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends AccountTestSupport {

    static AccountStore.Account demo;

    @BeforeClass
    public static void addAccounts() throws Exception {
        demo = server.getStore().getAccount("DSS10000001");
        AccountStore.Account mexican = server.getStore().addAccount("DSS10000030", "mxuser", "Mexico@1234",
                "Ana", "Lopez", "ana.lopez@example.com", "5555550130");
        mexican.region = "MX";
    }

    @Before
    public void clearSession() {
        SessionManager.getInstance().clearCachedEntities();
        SessionManager.getInstance().setKeepSignedIn(true);
    }

    /** Opens the payment screen and waits until its three loads have shown. */
    static PaymentFragment open(String userId, String password) {
        assertEquals(0, signIn(server, userId, password));
        PaymentActivity activity = Robolectric.buildActivity(PaymentActivity.class).setup().get();
        PaymentFragment payment = (PaymentFragment) activity.presenter;
        assertTrue(waitFor(() -> SessionManager.getInstance().getProfile() != null
                && SessionManager.getInstance().getCurrentBalance() != null && activity.attemptCount == 0
                && payment.progressBar.getVisibility() != View.VISIBLE));
        return payment;
    }

    /** A new card in the form: the card type and expiry come from the profile's card. */
    static void enterCard(PaymentFragment payment, String number) {
        payment.newMethodOption.setChecked(true);
        EditPaymentInfoForm form = payment.paymentForm;
        form.paymentTypeSpinner.setSelection(1);
        form.onPaymentTypeChanged(1);
        form.nameInput.setText("Alex Rivera");
        form.cardNumberInput.setText(number);
        form.securityCodeInput.setText("123");
    }

    @Test
    public void paysWithTheMethodOnFile() {
        long balance = demo.balanceCents;
        int payments = demo.payments.size();
        PaymentFragment payment = open("demouser", "Demo@1234");
        assertEquals(View.VISIBLE, payment.paymentSourceGroup.getVisibility());
        assertTrue(payment.storedMethodOption.isChecked());
        assertEquals("$" + AccountStore.money(demo.amountDueCents), payment.amountInput.getText());

        payment.amountInput.setPaymentText("2500");
        payment.payButton.performClick();

        assertTrue(waitFor(() -> payment.paymentDoneText.getVisibility() == View.VISIBLE));
        assertEquals(balance - 2500, demo.balanceCents);
        assertEquals(payments + 1, demo.payments.size());
        assertEquals("Visa ending 1111", demo.payments.get(payments).method);
        payment.doneButton.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(payment.getActivity()).getResultCode());
    }

    @Test
    public void paysWithANewCard() {
        int payments = demo.payments.size();
        PaymentFragment payment = open("demouser", "Demo@1234");
        enterCard(payment, "5555555555554444");
        payment.amountInput.setPaymentText("1000");
        payment.payButton.performClick();

        assertTrue(waitFor(() -> payment.paymentDoneText.getVisibility() == View.VISIBLE));
        assertEquals(payments + 1, demo.payments.size());
        assertEquals(1000, demo.payments.get(payments).cents);
        assertEquals("MasterCard ending 4444", demo.payments.get(payments).method);
    }

    @Test
    public void theFormRefusesABadCardNumber() {
        int payments = demo.payments.size();
        PaymentFragment payment = open("demouser", "Demo@1234");
        enterCard(payment, "4111111111111112");
        payment.payButton.performClick();

        assertTrue(waitFor(() -> dialogMessage(payment.getActivity()) != null));
        assertEquals(payment.getActivity().getString(R.string.error_mode_10_check), dialogMessage(payment.getActivity()));
        assertEquals(payments, demo.payments.size());
    }

    @Test
    public void theServerRefusesAnExpiredCard() {
        int payments = demo.payments.size();
        PaymentFragment payment = open("demouser", "Demo@1234");
        enterCard(payment, "4111111111111111");
        payment.paymentForm.expiryDateInput.setText("01/20");
        payment.payButton.performClick();

        assertTrue(waitFor(() -> dialogMessage(payment.getActivity()) != null));
        assertEquals("The card has expired.", dialogMessage(payment.getActivity()));
        assertEquals(payments, demo.payments.size());
        assertEquals("", payment.paymentForm.cardNumberInput.getText());
    }

    @Test
    public void theServerRefusesAVoucherAmountOutOfRange() {
        PaymentFragment payment = open("mxuser", "Mexico@1234");
        EditPaymentInfoForm form = payment.paymentForm;
        form.paymentTypeSpinner.setSelection(2);
        form.onPaymentTypeChanged(2);
        assertEquals(View.VISIBLE, payment.cashVendorGroup.getVisibility());
        assertTrue(waitFor(() -> payment.cashVendorGroup.getChildCount() == server.getStore().cashVendors.size()));

        payment.amountInput.setPaymentText("20000");
        payment.payButton.performClick();

        assertTrue(waitFor(() -> dialogMessage(payment.getActivity()) != null));
        assertEquals("Cash payments at OXXO must be between $10 and $10000.", dialogMessage(payment.getActivity()));
        assertTrue(server.getStore().getAccount("DSS10000030").vouchers.isEmpty());
    }

    @Test
    public void savesANewCardAsTheMethodOnFile() {
        PaymentFragment payment = open("demouser", "Demo@1234");
        enterCard(payment, "5555555555554444");
        payment.paymentForm.creditCardTypeSpinner.setSelection(2);
        payment.saveMethodButton.performClick();

        Activity activity = payment.getActivity();
        assertTrue(waitFor(activity::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("10003", demo.billType);
        assertEquals("5555555555554444", demo.ccNum);
        assertEquals("MasterCard", demo.cardType);
        demo.ccNum = "4111111111111111";
        demo.cardType = "Visa";
    }
}
