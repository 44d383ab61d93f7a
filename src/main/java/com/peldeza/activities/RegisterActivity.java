/*
 * Drives a multi-step account registration screen whose presenter holds the form steps while this
 * activity issues the network calls and reacts to their outcomes. The steps run in order:
 * validateSanAndNumber checks the SAN and phone pair, loadSecurityQuestions fetches the questions,
 * and registerUser2 creates the account; each success moves the presenter forward with goNext.
 * When launched from the accounts list, onCreate prefills the first step from Intent extras and
 * skips ahead at once. The registering flag and the request hooks decide when the presenter's
 * overlay is hidden, and results from child screens can close this screen and its parent together.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.DefaultEntity;
import com.peldeza.entities.EmailEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.CheckEmailInput;
import com.peldeza.entities.input.RegisterUserInput;
import com.peldeza.entities.input.SanAndNumberInput;
import com.peldeza.entities.input.SecurityQuestionsLocaleInput;

import unnamed.AppConfig;
import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.DeviceInfoParser;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.RegisterPresenter;
import unnamed.ResultListener2;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class RegisterActivity extends BaseActivity3
    implements ActivityCallbacks, PresenterView {
    /**
     * Read from the launching Intent in onCreate; when true, the first step is prefilled from
     * extras and skipped, and back navigation through that step is disabled.
     */
    public boolean fromAccountsList;
    /**
     * Cleared on a validation failure and on connection errors. While true, onRequestFinished
     * leaves the overlay showing.
     */
    public boolean registering;

    /**
     * Reads the SAN from the device-info endpoint at the configured modem URL; the presenter flag
     * is set true on any successful response and false on failure, and the SAN is prefilled only
     * when the response text is non-empty.
     */
    public void loadDeviceInfo() {
        String baseURL = AppConfig.getModemUrl() + "getdeviceinfo/info.bin";
        ((ServiceLocator) serviceLocator).getDeviceService().getDeviceInfo(baseURL).enqueue(new ApiCallback(this) {
            @Override
            public void onSuccess(Object response, int operation) {
                String strFinalDeviceInfoObj = response.toString();
                ((RegisterPresenter) RegisterActivity.this.presenter).setHughesWifi(true);
                if (!TextUtils.isEmpty(strFinalDeviceInfoObj)) {
                    String hssSubscriberID = DeviceInfoParser.parseSubscriberId(RegisterActivity.this, response.toString());
                    ((RegisterPresenter) RegisterActivity.this.presenter).prefillSan(hssSubscriberID);
                }
            }

            @Override
            public void onFailure(String error, int operation) {
                ((RegisterPresenter) RegisterActivity.this.presenter).setHughesWifi(false);
            }
        });
    }

    public boolean isFromAccountsList() {
        return fromAccountsList;
    }

    /**
     * Returns RESULT_OK with no data, so the caller's onActivityResult sees neither the close tag
     * nor the account-list tag.
     */
    public void finishOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Puts the close tag in the result, so a parent using the same onActivityResult logic as this
     * class also finishes, unwinding the whole chain.
     */
    public void finishAndCloseParent() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(getString(R.string.tag_close_activity), true);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data or with any code other than RESULT_OK are ignored; the close tag is
        // checked first, so when both extras are true the screen closes rather than advancing.
        if (data != null && resultCode == RESULT_OK) {
            if (hasBooleanExtra(data, getString(R.string.tag_close_activity), false)) {
                //close parent activity
                finishAndCloseParent();
            } else if (hasBooleanExtra(data, getString(R.string.intent_account_list_tag),
                false)) {
                ((RegisterPresenter) presenter).goNext();
            }
        }
    }

    /**
     * Back is routed to the presenter so it can step back through the form instead of always
     * closing the activity.
     */
    @Override
    public void onBackPressed() {
        ((RegisterPresenter) presenter).goBack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.fromAccountsList = getBooleanExtraValue(getString(R.string.tag_from_acocunts_list),
            false);
        // A normal launch starts at the first step with empty fields.
        if (!this.fromAccountsList) {
            return;
        }
        RegisterPresenter registerPresenter = (RegisterPresenter) presenter;
        registerPresenter.prefillSan(getIntent().getStringExtra("SAN"));
        registerPresenter.prefillDaytimeNumber(getIntent().getStringExtra("DaytimeTAG"));
        // Advancing before setSkipBackNavigation means the skipped step is already behind the
        // user; the flag passed is always true here because this point is only reached when
        // fromAccountsList is true.
        registerPresenter.goNext();
        registerPresenter.setSkipBackNavigation(this.fromAccountsList);
    }

    /**
     * Hides the overlay unless a registration is in progress.
     */
    @Override
    public void onRequestFinished(boolean isManual) {
        if (registering) {
            return;
        }
        ((RegisterPresenter) presenter).hideOverlay();
    }

    @Override
    public void onRequestStarted() {
        // Shows both the activity progress and the presenter overlay; the overlay then stays until
        // onRequestFinished runs with registering false.
        showProgress();
        ((RegisterPresenter) presenter).showOverlay();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new RegisterPresenter(viewContext);
    }

    /**
     * Logs step one, then validates the SAN and number; on success the prefilled values come from
     * the launching Intent's extras, as in onCreate, not from sanAndNumberInput.
     */
    public void validateSanAndNumber(SanAndNumberInput sanAndNumberInput) {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        getActivity();
        analyticsLogger.logContinueRegistrationStepOne(this);
        ((ServiceLocator) serviceLocator).getRegistrationService().validateSANAndNumber(sanAndNumberInput).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object response, int operation) {
                RegisterPresenter registerPresenter = (RegisterPresenter) RegisterActivity.this.presenter;

                registerPresenter.prefillSan(RegisterActivity.this.getIntent().getStringExtra("SAN"));
                registerPresenter.prefillDaytimeNumber(
                    RegisterActivity.this.getIntent().getStringExtra("DaytimeTAG"));
                registerPresenter.goNext();
                registerPresenter.setSkipBackNavigation(RegisterActivity.this.fromAccountsList);
            }

            @Override
            public void onFailure(String error, int operation) {
                RegisterActivity.this.registering = false;
                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = RegisterActivity.this;
                view.getActivity();
                analyticsLogger.logSanValidationError(view, error);
                // Operation code 3 shows the authentication-failure text along with the customer
                // care number from the session; any other code shows the server error in a status
                // dialog.
                if (operation == 3) {
                    RegisterActivity.this.showMessage(RegisterActivity.this
                            .getString(R.string.error_authentication_failure),
                        SessionManager.getInstance().getCustomerCareNumber());
                } else {
                    RegisterActivity.this.showStatusDialog(error, true);
                }
            }
        });
    }

    /**
     * Logs step two and fetches the questions; on success the presenter shows them before
     * advancing, while a failure is only logged and shows no dialog from this callback.
     */
    public void loadSecurityQuestions(SecurityQuestionsLocaleInput input) {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        getActivity();
        analyticsLogger.logContinueRegistrationStepTwo(this);
        ((ServiceLocator) serviceLocator).getRegistrationService().retrieveSecurityQuestions(input).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object response, int operation) {
                SecurityQuestionsEntity quest = (SecurityQuestionsEntity) response;
                ((RegisterPresenter) RegisterActivity.this.presenter).showSecurityQuestions(quest);
                ((RegisterPresenter) RegisterActivity.this.presenter).goNext();

                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = RegisterActivity.this;
                view.getActivity();
                analyticsLogger.logEventWithStatusDetail(view,
                    "getSecurityQuestions API", "Success");
            }

            @Override
            public void onFailure(String error, int operation) {
                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = RegisterActivity.this;
                view.getActivity();
                analyticsLogger.logEventWithStatusDetail(view,
                    "getSecurityQuestions API", "Failure");
            }
        });
    }

    /**
     * Logs step three and submits the registration; a null response ends silently, code 0 counts
     * as success, and any other code shows the entity's message in a status dialog.
     */
    public void registerUser2(final RegisterUserInput input) {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        getActivity();
        analyticsLogger.logContinueRegistrationStepThree(this);
        ((ServiceLocator) serviceLocator).getRegistrationService().registerUser(input).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object response, int operation) {
                DefaultEntity def = (DefaultEntity) response;
                if (def == null) {
                    return;
                } else if (def.getCode() == 0) {
                    AnalyticsLogger.getInstance().logUserAlias(RegisterActivity.this, input.getUserId());
                    AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                    BaseView view = RegisterActivity.this;
                    view.getActivity();
                    analyticsLogger.setUserIdentifier(view, input.getUserId());
                    RegisterActivity.this.logRegistrationAnalytics(input.getSan(), input.getUserId(), true);
                    // The session is updated only after the success dialog reports a result, so
                    // the stored user ID and cleared password are saved just before the main
                    // screen opens.
                    String message = RegisterActivity.this.getString(R.string.msg_register_success);
                    RegisterActivity.this.showMessageDialogWithTitle(message, "",
                        new ResultListener2() {
                            @Override
                            public void onResult(String result) {
                                SessionManager.getInstance().getUser()
                                    .setUserID(input.getUserId());
                                // The password is stored as an empty string and FaSetup is set
                                // false, so the new user starts with that setup off.
                                SessionManager.getInstance().getUser()
                                    .setUserPassword("");
                                SessionManager.getInstance().setFaSetup(false);
                                SessionManager.getInstance().saveUser();
                                RegisterActivity.this.openMainScreenSkipped();
                            }
                        }, RegisterActivity.this.getString(R.string.success));
                } else {
                    RegisterActivity.this.showStatusDialog(def.getMessage(), true);
                }
            }

            @Override
            public void onFailure(String error, int operation) {
                // A transport failure is logged both as a failed registration and as a
                // register-account error before the message is shown.
                RegisterActivity.this.logRegistrationAnalytics(input.getSan(), input.getUserId(), false);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = RegisterActivity.this;
                view.getActivity();
                analyticsLogger.logRegisterAccountError(view, error);
                RegisterActivity.this.showStatusDialog(error, true);

            }
        });
    }

    /**
     * @param san    : san
     * @param userID : userId
     * @param ok     : flag
     */
    public final void logRegistrationAnalytics(final String san, final String userID,
                                               boolean ok) {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        getActivity();

        // The boolean becomes the status text: true logs "Success", false logs "Failure".
        analyticsLogger
            .logRegisterUser(this, san, userID,
                ok ? "Success" : "Failure");
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * Clears registering so the next onRequestFinished can hide the overlay, and returns true
     * after showing the no-connection dialog.
     */
    @Override
    public boolean onNetworkError(ErrorInfo info, ApiCallback apiCallback,
                                         ViewContext viewContext) {
        showStatusDialog(getString(R.string.no_internet_connection), true);
        registering = false;
        return true;
    }

    /**
     * Built with only the first callback argument set, unlike the other requests in this class,
     * and reports availability to the presenter without showing dialogs.
     */
    public void checkEmailAvailability2(final CheckEmailInput input) {
        ((ServiceLocator) serviceLocator).getRegistrationService().checkEmailAvailability(input).enqueue(new ApiCallback(this, null, null) {
            @Override
            public void onSuccess(Object response, int operation) {
                EmailEntity email = (EmailEntity) response;
                boolean available = false;
                if (email != null) {
                    // Only the exact string "1.0" counts as available; "1" or "true" give false,
                    // as do a null entity and a failed request.
                    available = email.getAvailable().equals("1.0");
                }
                ((RegisterPresenter) RegisterActivity.this.presenter).setEmailAvailable(available);
            }

            @Override
            public void onFailure(String error, int operation) {
                ((RegisterPresenter) RegisterActivity.this.presenter).setEmailAvailable(false);
            }
        });
    }
}
