/*
 * Drives the payment screen: on create it starts the profile, current balance and cash payment
 * method requests together, caches each result in SessionManager and binds it into a
 * PaymentFragment presenter. Card or bank payments, payments on file, cash receipts and profile
 * updates each set paymentPending and disable or reset the presenter while their request runs.
 * Every finished request goes through checkPaymentAttempts. That method refreshes the presenter's
 * payment state after a pending payment, or once three requests have finished. A successful
 * payment puts a "success" extra on the intent, and onBackPressed turns it into RESULT_OK.
 */
package com.peldeza.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.CashPaymentMethods;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.SuccessEntity;
import com.peldeza.entities.acl.CashVoucherEntity;
import com.peldeza.entities.input.CashVoucherInput;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.PaymentOnFileInput;
import com.peldeza.entities.input.ProfileInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.DialogUtils;
import unnamed.ErrorInfo;
import unnamed.PaymentFragment;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ViewContext;

public class PaymentActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    /**
     * Keeps the no-internet dialog to one showing until checkPaymentAttempts resets it.
     */
    public boolean noInternetShown;
    /**
     * Set by every payment or update call so that the next finished request refreshes the payment
     * state right away.
     */
    public boolean paymentPending;
    /**
     * Counts finished requests since the last refresh of the payment state.
     */
    public int attemptCount;
    /**
     * Snapshot of the form taken in onPause; its card and bank fields are blanked after a failed
     * profile update, and it is dropped after a payment on file succeeds.
     */
    public ProfileInput savedProfileInput;

    @Override
    public String getScreenTitle() {
        return getString(R.string.payment);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadInitialData(true);
    }

    public final void clearSensitiveFields() {
        // Nothing to blank if no snapshot has been taken yet.
        if (savedProfileInput == null)
            return;

        savedProfileInput.setCcNum("");
        savedProfileInput.setCvvNumber("");
        savedProfileInput.setCcExpiry("");
        savedProfileInput.setBankAccountNumber("");
        savedProfileInput.setBankRoutingNumber("");
    }

    public void clearSavedProfile() {
        savedProfileInput = null;
    }

    public void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPause() {
        super.onPause();

        savedProfileInput = ((PaymentFragment) presenter).getProfileInput();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public final boolean hasPaymentMethod() {
        // Only checks that a profile is cached; the profile's contents are not inspected.
        return SessionManager.getInstance().getProfile() != null;
    }

    public final void checkPaymentAttempts() {
        attemptCount++;
        // The initial load fires three requests, so attemptCount reaches 1, 2 and then 3; the
        // third triggers the refresh and the reset. A pending payment triggers it on the next
        // finished request whatever the count.
        if (paymentPending || attemptCount >= 3) {
            boolean paymentMethod = hasPaymentMethod();
            updatePaymentState(paymentMethod);
            attemptCount = 0;
            paymentPending = false;
            noInternetShown = false;
        }
    }

    public final void updatePaymentState(boolean paymentMethod) {
        ((PaymentFragment) presenter).setPaymentState(paymentMethod);
    }

    @Override
    public void onBackPressed() {
        // The payment success callbacks put a "success" extra on the intent; when that flag is
        // true, backing out reports RESULT_OK, and otherwise RESULT_CANCELED.
        setResult(getBooleanExtraValue("success", false) ? RESULT_OK : RESULT_CANCELED);
        super.onBackPressed();
    }

    public void loadCashPaymentMethods(boolean loader) {
        ((ServiceLocator) serviceLocator).getBillingService().getCashPaymentMethods(new HNSInput()).enqueue(new ApiCallback(PaymentActivity.this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                // store object in Session Manager
                CashPaymentMethods cashPaymentMethods = (CashPaymentMethods) result;
                SessionManager.getInstance().setCashPaymentMethods(cashPaymentMethods);

                // show cash payment labels
                ((PaymentFragment) presenter).showCashPaymentMethods(cashPaymentMethods);
            }

            @Override
            public void onFailure(String message, int code) {
                // Only a failure dialog is shown; the cached cash methods are left as they were.
                showStatusDialog(message, true);
            }
        });
    }

    public void loadCurrentBalance(boolean loader) {
        ((ServiceLocator) serviceLocator).getBillingService().getCurrentBalance(new HNSInput()).enqueue(new ApiCallback(PaymentActivity.this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                CurrentBalance currentBalance = (CurrentBalance) result;
                SessionManager.getInstance().setCurrentBalance(currentBalance);
                ((PaymentFragment) presenter).bindBalance();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(PaymentActivity.this.getActivity(), "getCurrentBalance API", "Success");
            }

            @Override
            public void onFailure(String message, int code) {
                // On failure the cached balance is cleared, so no value from an earlier call stays
                // in the session.
                SessionManager.getInstance().setCurrentBalance(null);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(PaymentActivity.this.getActivity(), "getCurrentBalance API", "Failure");
            }
        });
    }

    /**
     * The three requests are started one after another without waiting on each other, so their
     * callbacks can arrive in any order.
     */
    public void loadInitialData(boolean loader) {
        loadProfile(loader);
        loadCurrentBalance(loader);
        loadCashPaymentMethods(loader);
    }

    public void loadProfile(boolean loader) {
        // call API
        ((ServiceLocator) serviceLocator).getProfileService().getProfile(new HNSInput()).enqueue(new ApiCallback(PaymentActivity.this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                // store object in SessionManager
                ProfileEntity profileEntity = (ProfileEntity) result;
                SessionManager.getInstance().setProfile(profileEntity);
                // show profile
                ((PaymentFragment) presenter).bindProfile();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(PaymentActivity.this.getActivity(), "getProfile API", "Success");
            }

            @Override
            public void onFailure(String message, int code) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(PaymentActivity.this.getActivity(), "getProfile API", "Failure");
                showStatusDialog(message, true);
            }
        });
    }

    public final void toggleLoading(boolean loading) {
        if (loading) {
            // Showing the loading state also logs a one-time payment event; hiding it logs
            // nothing.
            AnalyticsLogger.getInstance().logOneTimePayment(getActivity());
            ((PaymentFragment) presenter).showLoadingState();
        } else ((PaymentFragment) presenter).hideLoadingState();
    }

    public void updateProfile2(ProfileInput profileInput) {
        if (profileInput == null) return;

        // Marks the payment pending before anything else, so the finished request refreshes the
        // payment state.
        paymentPending = true;
        profileInput.setUpdateAddressOnly(false);
        // The type label follows from the input: a non-null card number, even an empty one, gives
        // "Credit Card". Otherwise a non-empty bank account gives "Checking Account". With
        // neither, the label stays empty.
        String cctype = "";
        if (profileInput.getCcNum() != null) {
            cctype = "Credit Card";
        } else if (!TextUtils.isEmpty(profileInput.getBankAccountNumber()))
            cctype = "Checking Account";

        AnalyticsLogger.getInstance().logPaymentTypeChanged(getActivity(), ((PaymentFragment) presenter).getPaymentMethodLabel(), cctype);

        try {
            ((ServiceLocator) serviceLocator).getProfileService().updateProfile(profileInput).enqueue(new ApiCallback(this, this) {
                @Override
                public void onSuccess(Object result, int code) {
                    // A successful update closes the screen with RESULT_OK at once.
                    finishWithResult();
                }

                @Override
                public void onFailure(String message, int code) {
                    // After a failure the snapshot keeps the non-sensitive fields but loses its
                    // card and bank numbers, CVV and expiry.
                    clearSensitiveFields();
                    ((PaymentFragment) presenter).showUpdateError();
                    showStatusDialog(message, true);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContextListener) {
        // Only the first network error since the last reset shows the dialog; returning true marks
        // every such error as handled.
        if (!noInternetShown) {
            noInternetShown = true;
            showStatusDialog(getString(R.string.no_internet_connection), true);
        }
        return true;
    }

    @Override
    public void onRequestFinished(boolean loader) {
        // Every finished request, successful or not, counts toward the payment state refresh.
        checkPaymentAttempts();
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onRequestStarted() {
        ((PaymentFragment) presenter).resetForm();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new PaymentFragment(viewContext);
    }

    public void applyFlags(boolean hasError, boolean changeMethod) {
        ((PaymentFragment) presenter).applyFlags(hasError, changeMethod);
    }

    public void processPaymentOnFile2(String paymentAmount) {
        // The form is disabled until either callback re-enables it.
        paymentPending = true;

        // disable views
        ((PaymentFragment) presenter).setEnabledState(false);

        // call API
        ((ServiceLocator) serviceLocator).getBillingService().processPaymentOnFile(new PaymentOnFileInput(paymentAmount)).enqueue(new ApiCallback(PaymentActivity.this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                // success and response is fetched
                PaymentActivity.this.getActivity().getIntent().putExtra("success", true);
                ((PaymentFragment) presenter).showLoadingState();
                // The snapshot is dropped after a payment on file, so a later pause takes a fresh
                // one.
                clearSavedProfile();
                // analytics to track lifetime revenue and pay now
                AnalyticsLogger.getInstance().logLifetimeRevenue(PaymentActivity.this.getActivity(), paymentAmount);
                // The payment type comes from the cached profile, or is empty when none is cached.
                AnalyticsLogger.getInstance().logPayNow(PaymentActivity.this.getActivity(), paymentAmount, ((PaymentFragment) presenter).getPaymentSourceLabel(), "Success", SessionManager.getInstance().getProfile() != null ? SessionManager.getInstance().getProfile().getPaymentType() : "");
                ((PaymentFragment) presenter).setEnabledState(true);
            }

            @Override
            public void onFailure(String message, int code) {
                // Failure logs the same details as success, then shows the message and hides
                // progress before re-enabling the form.
                AnalyticsLogger.getInstance().logPayNow(PaymentActivity.this.getActivity(), paymentAmount, ((PaymentFragment) presenter).getPaymentSourceLabel(), "Failure", SessionManager.getInstance().getProfile() != null ? SessionManager.getInstance().getProfile().getPaymentType() : "");
                showStatusDialog(message, true);
                hideProgress();
                ((PaymentFragment) presenter).setEnabledState(true);
            }
        });
    }

    public void processPayment2(ProfileInput profileInput) {
        paymentPending = true;
        // disable views in fragment
        ((PaymentFragment) presenter).setEnabledState(false);
        // call API
        ((ServiceLocator) serviceLocator).getBillingService().processPayment(profileInput).enqueue(new ApiCallback(PaymentActivity.this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                SuccessEntity successEntity = (SuccessEntity) result;

                // The server can report an error inside a success response: with message "x" and
                // code 5 this goes to handlePaymentError, while an empty message or code 0 counts
                // as success.
                if (!TextUtils.isEmpty(successEntity.getMessage()) && successEntity.getCode() != 0) {
                    handlePaymentError(successEntity.getMessage(), profileInput);
                } else {
                    // success and response is fetched
                    toggleLoading(SessionManager.getInstance().isMexicanUser2());
                    // Marks the intent so a later back press reports RESULT_OK.
                    PaymentActivity.this.getActivity().getIntent().putExtra("success", true);

                    // analytics to track lifetime revenue and pay now
                    AnalyticsLogger.getInstance().logLifetimeRevenue(PaymentActivity.this.getActivity(), profileInput.getAmount());
                    // Revenue and pay-now events use the amount and payment type from the
                    // submitted input.
                    AnalyticsLogger.getInstance().logPayNow(PaymentActivity.this.getActivity(), profileInput.getAmount(), ((PaymentFragment) presenter).getPaymentSourceLabel(), "Success", profileInput == null ? "" : profileInput.getPaymentType());
                    ((PaymentFragment) presenter).setEnabledState(true);
                }
            }

            @Override
            public void onFailure(String message, int code) {
                handlePaymentError(message, profileInput);
            }

        });

    }

    public final void handlePaymentError(String error, ProfileInput profileInput) {
        String errorMessage = error;

        // This exact server text is replaced with a localized message; any other text is shown as
        // received.
        if (StringUtils.areEqual(error, "Unable to proceed payment request")) {
            errorMessage = getString(R.string.error_process_payment);
        }

        AnalyticsLogger.getInstance().logPayNow(getActivity(), profileInput.getAmount(), ((PaymentFragment) presenter).getPaymentSourceLabel(), "Failure", profileInput == null ? "" : profileInput.getPaymentType());
        showStatusDialog(errorMessage, true);
        hideProgress();

        ((PaymentFragment) presenter).resetPaymentForm();
        ((PaymentFragment) presenter).setEnabledState(true);
    }

    public void generateCashReceipt2(float paymentAmount, String paymentSource, String paymentTime) {
        // Cash receipts also count as a pending payment for the next refresh.
        paymentPending = true;

        ((PaymentFragment) presenter).setEnabledState(false);

        ((ServiceLocator) serviceLocator).getBillingService().generateCashReceipt(new CashVoucherInput(paymentAmount, paymentTime)).enqueue(new ApiCallback(PaymentActivity.this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                // display cash voucher dialog
                CashVoucherEntity cashVoucherEntiry = (CashVoucherEntity) result;
                // On success the voucher goes to a dialog; unlike the other payment flows, no
                // success extra is set on the intent.
                DialogUtils.showCashVoucherDialog(PaymentActivity.this.getActivity(), cashVoucherEntiry);
                ((PaymentFragment) presenter).setEnabledState(true);
            }

            @Override
            public void onFailure(String message, int code) {
                showStatusDialog(message, true);
                hideProgress();
                ((PaymentFragment) presenter).resetPaymentForm();
                ((PaymentFragment) presenter).setEnabledState(true);
            }
        });
    }
}
