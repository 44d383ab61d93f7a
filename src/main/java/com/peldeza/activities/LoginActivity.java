/*
 * Drives the login screen. It sends credentials to the auth service, using the typed ones or the
 * stored ones when either field is empty, and branches on the response code. Code 9 resumes a
 * partial-account flow that fetches security questions, code 2 shows an authentication error, and
 * any other code loads video optimization settings before routing to Touch ID setup or the
 * dashboard. A successful fingerprint read reuses the stored credentials through performLogin. The
 * LoginFragment presenter shows overlays, dialogs and Touch ID controls, while SessionManager
 * holds the user, flags and last id shared across these calls. The paused and touchIdLimitExceeded
 * flags link lifecycle callbacks with fingerprint callbacks.
 */
package com.peldeza.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.HNSEntity;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.User;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.LoginInput;
import com.peldeza.entities.input.PartialAccountInput;
import com.peldeza.entities.input.SecurityQuestionsLocaleInput;

import unnamed.AccountManager;
import unnamed.ActivityCallbacks;
import unnamed.AlertDialogBuilder;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.Preferences;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseUrlCallback;
import unnamed.ConfirmDialogBuilder;
import unnamed.DialogBuilder;
import unnamed.ErrorInfo;
import unnamed.LocaleUtils;
import unnamed.LoginFragment;
import unnamed.PresenterView;
import unnamed.ResultListener;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.TouchIdHelper;
import unnamed.ViewContext;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.content.ContextCompat;

public class LoginActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    /**
     * True until the first onResume, so the Touch ID check and its automatic prompt run once per
     * activity instance rather than on every return to the screen.
     */
    public boolean firstResume = true;

    /** Handles fingerprint authentication. */
    public TouchIdHelper touchIdManager;

    /**
     * Written to the instance state under "PartialLogin". performLogin sets it just before
     * recreate() when a partial-account login changes the locale, so the recreated activity goes
     * straight back to the security questions.
     */
    public boolean partialLogin;

    /**
     * Set by every Touch ID dialog button and by onActivityPaused before cancelAuthentication. The
     * error that the cancel raises is then consumed once in onAuthenticationError, which resets
     * the flag, instead of being shown as the attempt limit.
     */
    public boolean touchIdLimitExceeded;

    /**
     * True between onActivityPaused and onActivityResumed; dismissDialogs skips both dialogs while
     * it is set, so they stay until the resume pass closes them.
     */
    public boolean paused;

    /**
     * Closed and set to null by dismissDialogs whenever it is non-null and the activity is not
     * paused.
     */
    public DialogBuilder<?> pendingDialog;

    /**
     * The Touch ID dialog on screen (prompt, retry or limit). Each show method overwrites it, so
     * dismissDialogs can close the latest one before another appears.
     */
    public DialogBuilder<AlertDialogBuilder> touchIdDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        touchIdManager = new TouchIdHelper(this, this);

        // setImportantForAutofill exists only from API 26, hence the version check before
        // disableAutofill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            disableAutofill();
        }

        // A saved "PartialLogin" flag means performLogin recreated the activity mid
        // partial-account login. That path skips the password rules and the timeout dialog and
        // fetches the security questions directly.
        final boolean partialLoginStarted = savedInstanceState != null
                && savedInstanceState.getBoolean("PartialLogin", false);
        if (partialLoginStarted) {
            resumePartialLogin();
        } else {
            fetchPasswordRules(this, this);

            // The extra is forwarded by MainActivity.openLogin and defaults to false when absent.
            final boolean showTimeOutDialog = getBooleanExtraValue("timeOutDialog", false);
            if (showTimeOutDialog) {
                ((LoginFragment) presenter).showSessionTimeoutDialog();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only request code 1 is handled, and only a granted first result restarts authentication.
        // An empty result array or a denial leaves the screen unchanged.
        if (requestCode == 1) {
            // check if user granted USE_FINGERPRINT permission for Touch ID
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // attempt to authenticate user
                authenticateWithTouchId();
            }
        }
    }

    @Override
    public void onResume() {
        ((LoginFragment) presenter).loadSavedUserId();

        // The saved user id is reloaded on every resume, but the Touch ID check runs only on the
        // first, because it can start a fingerprint prompt by itself.
        if (firstResume) {
            checkTouchIdOnResume();
            firstResume = false;
        }

        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Persists partialLogin so that the recreate() issued from performLogin brings it back to
        // onCreate.
        outState.putBoolean("PartialLogin", partialLogin);
    }

    @Override
    public void onActivityPaused() {
        paused = true;
        // Pre-set because cancelAuthentication below leads to an error callback that must not be
        // read as the attempt limit.
        touchIdLimitExceeded = true;
        touchIdManager.cancelAuthentication();
        super.onActivityPaused();
    }

    @Override
    public void onRequestFinished(boolean isLoading) {
        // isLoading goes to the presenter's hideOverlay; flows that continue to another request or
        // screen pass true, and flows that stop on an error pass false.
        hideProgress();
        ((LoginFragment) presenter).hideOverlay(isLoading);
    }

    @Override
    public void onActivityResumed() {
        paused = false;
        // The paused flag is cleared first so dismissDialogs can close dialogs that were left open
        // while paused.
        dismissDialogs();
        super.onActivityResumed();
    }

    @Override
    public void onRequestStarted() {
        ((LoginFragment) presenter).showOverlay();
        showProgress();
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new LoginFragment(viewContext);
    }


    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        // Ends the loading state and shows the no-internet dialog each time, returning true for
        // every network error.
        onRequestFinished(false);
        showStatusDialog(getString(R.string.error_no_internet), true);
        return true;
    }

    /**
     * Logs the user in with the given credentials.
     *
     * @param userId   user id
     * @param password user password
     */
    public void loginWithCredentials(String userId, String password, boolean isMobileTestUserLogin) {
        // Delegates unchanged, so an empty id or password falls back to the stored credentials
        // inside performLogin.
        performLogin(userId, password, isMobileTestUserLogin);
    }

    public void configurePartialAccount(PartialAccountInput partialAccountInput) {
        // The security-question flag is set before the request is sent. Response code 0 closes the
        // security dialog, logs the event and opens the dashboard; any other code shows the
        // message from the HNSEntity response, and a failure shows its text.
        SessionManager.getInstance().setSecurityQuestionSet(true);
        ((ServiceLocator) serviceLocator)
                .getAuthService()
                .configurePartialAccount(partialAccountInput)
                .enqueue(new ApiCallback(this, null, this) {

                    @Override
                    public void onSuccess(Object response, int responseCode) {
                        if (responseCode == 0) {
                            ((LoginFragment) presenter).dismissSecurityDialog();
                            AnalyticsLogger.getInstance().logSecurityQuestionSetAfterAlert(LoginActivity.this);
                            openDashboard();
                        } else {
                            showStatusDialog(((HNSEntity) response).getMessage(), true);
                        }
                    }

                    @Override
                    public void onFailure(String s, int responseCode) {
                        showStatusDialog(s, true);
                    }

                });
    }

    /**
     * Loads security questions in the requested locale and hands them to the presenter. A failed
     * request sends the user to the dashboard instead, so the questions do not hold the user on
     * this screen.
     */
    public void fetchSecurityQuestions(SecurityQuestionsLocaleInput accountAccessInput) {
        ((ServiceLocator) serviceLocator)
                .getRegistrationService()
                .retrieveSecurityQuestions(accountAccessInput)
                .enqueue(new ApiCallback(this, null, this) {

                    @Override
                    public void onSuccess(Object data, int responseCode) {
                        onRequestFinished(true);
                        SecurityQuestionsEntity entity = (SecurityQuestionsEntity) data;
                        ((LoginFragment) presenter).showSecurityQuestions(entity);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        LoginActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                LoginActivity.this,
                                "getSecurityQuestions API",
                                "Success"
                        );
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        openDashboard();
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        LoginActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                LoginActivity.this,
                                "getSecurityQuestions API",
                                "Failure"
                        );
                    }

                });
    }

    /**
     * Logs the user in with the given credentials, or with the stored ones when either is empty.
     *
     * @param userId   given by the user
     * @param password given by the user
     */
    public final void performLogin(String userId, String password, boolean isMobileTestUserLogin) {
        final SessionManager sessionManager = SessionManager.getInstance();
        final User user = sessionManager.getUser();
        final String finalUserId;
        final String finalPassword;
        // Typed values are used only when both are non-empty; if either is empty, the stored
        // user's id and password are sent instead.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(password)) {
            finalUserId = userId;
            finalPassword = password;
            // Touch ID setup is reset and its button hidden only when both values differ from the
            // stored ones. Example: stored "a"/"x" and typed "b"/"y" resets it, while typed
            // "a"/"y" keeps it.
            if (!userId.equals(user.getUserID()) && !password.equals(user.getUserPassword())) {
                sessionManager.setFaSetup(false);
                ((LoginFragment) presenter).hideTouchId();
            }
            // The typed values replace the stored ones before the request is sent; onFailure later
            // calls resetUser.
            user.setUserID(userId);
            user.setUserPassword(password);
        } else {
            finalUserId = user.getUserID();
            finalPassword = user.getUserPassword();
        }

        // Shows the overlay and progress; every branch below that ends the flow on this screen
        // calls onRequestFinished to undo it.
        onRequestStarted();

        LoginInput loginInput = new LoginInput(finalUserId, finalPassword);
        loginInput.setAccessToken("");
        ((ServiceLocator) serviceLocator)
                .getAuthService()
                .loginUser(loginInput)
                .enqueue(new ApiCallback(this, null, this) {

                    @Override
                    public void onSuccess(Object result, int responseCode) {
                        // Cached entities are dropped on any successful response, before the
                        // status check, so data cached for an earlier session is not shown after
                        // this login.
                        SessionManager.getInstance().clearCachedEntities();

                        // saveUserId compares the id with the last logged-in user before storing
                        // it, and clears data thresholds when they differ.
                        saveUserId(finalUserId);

                        final User user = (User) result;
                        // A response without a status is treated as unusable. It shows the default
                        // API error with the customer care number and returns without storing the
                        // user.
                        if (user.isStatusEmptyOrNull()) {
                            onRequestFinished(false);

                            final String message = String.format(
                                    "%s %s",
                                    getString(R.string.default_api_error_message),
                                    SessionManager.getInstance().getCustomerCareNumber()
                            );

                            showMessageDialogWithTitle(
                                    message,
                                    AccountManager.getInstance().getContactUs().getCustomerContactNumber(),
                                    null,
                                    ""
                            );

                            return;
                        }

                        // The locale is switched by the user's region flag before routing; the
                        // code 9 branch below compares it with the saved locale.
                        LocaleUtils.setLocale(LoginActivity.this.getApplicationContext(), user.isMexicanUser() ?
                                "es" : "en");

                        // The credentials used for the request are copied onto the returned User
                        // before it becomes the session user, so a later fingerprint login can
                        // read them back.
                        user.setUserID(finalUserId);
                        user.setUserPassword(finalPassword);

                        sessionManager.setUser(user);
                        SessionManager.getInstance().replaceUser(user);

                        dismissDialogs();

                        // Code 9 resumes the partial-account flow. If the current locale matches
                        // the saved one it fetches the questions at once; otherwise it sets
                        // partialLogin and recreates the activity so onCreate resumes in the new
                        // language. Code 2 is an authentication error, and any other code
                        // completes the login.
                        if (responseCode == 9) {
                            if (LocaleUtils.getCurrentLocale().equals(LocaleUtils.getSavedLocale(LoginActivity.this.getApplicationContext()))) {
                                resumePartialLogin();
                            } else {
                                partialLogin = true;
                                recreate();
                            }
                        } else if (responseCode == 2) {
                            showAuthenticationError(user);
                        } else {
                            // Regular login records analytics, marks security questions as set and
                            // tags crash reports. fetchVideoOptimizationSettings then leads to
                            // checkTouchIdAndRoute.
                            clearUserSession();
                            SessionManager.getInstance().setSecurityQuestionSet(true);

                            setCrashlyticsUserId(finalUserId, user.getUserName());

                            fetchVideoOptimizationSettings();
                        }

                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        onRequestFinished(false);

                        sessionManager.resetUser();

                        AnalyticsLogger.getInstance().logLoginError(LoginActivity.this, errorMessage);

                        // Error code 2 shows the authentication-failure text with the customer
                        // care number. Other failures show the server message, or the default
                        // message when that is blank.
                        if (errorCode == 2) {
                            showMessage(getString(R.string.error_authentication_failure),
                                    SessionManager.getInstance().getCustomerCareNumber());
                        } else {
                            showStatusDialog(StringUtils.isBlank(errorMessage) ?
                                            getString(R.string.error_message_default) : errorMessage,
                                    true);
                        }
                    }

                });
    }

    public final void resumePartialLogin() {
        // The questions arrive asynchronously, so clearUserSession records its analytics before
        // they are shown.
        fetchSecurityQuestions(buildSecurityQuestionsLocale());
        clearUserSession();
    }

    public final SecurityQuestionsLocaleInput buildSecurityQuestionsLocale() {
        // Uses SPANISH when any saved locale exists or isMexicanUser2 is true, otherwise ENGLISH;
        // the second constructor argument is always true here.
        final String locale = LocaleUtils.hasSavedLocale(HNSApplication.getInstance().getApplicationContext())
                || SessionManager.getInstance().isMexicanUser2() ?
                "SPANISH" :
                "ENGLISH";

        return new SecurityQuestionsLocaleInput(locale, true);
    }

    public final void setCrashlyticsUserId(String userId, String userName) {
        FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
        // Tags crash reports with the login id used for this session.
        crashlytics.setUserId(userId);
    }

    public final void clearUserSession() {
        // Records sign-in analytics for the session user: its id, the keep-signed-in flag and a
        // user-id event. It reads the id from SessionManager, so it must run after the user is
        // stored.
        String userId = SessionManager.getInstance().getUser().getUserID();

        AnalyticsLogger.getInstance().setUserIdentifier(LoginActivity.this, userId);
        AnalyticsLogger.getInstance().logSignIn(LoginActivity.this, SessionManager.getInstance().isKeepSignedIn());
        AnalyticsLogger.getInstance().logUserIdAndEmail(LoginActivity.this, userId);
    }

    public final void showAuthenticationError(User user) {
        // Reached for response code 2 on a successful call; the message logged is the one carried
        // by the returned user.
        showMessage(getString(R.string.error_authentication_failure),
                SessionManager.getInstance().getCustomerCareNumber());
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        getActivity();
        analyticsLogger.logLoginError(this, user.getMessage());
    }

    public void fetchVideoOptimizationSettings() {
        ((ServiceLocator) serviceLocator)
                .getUsageService()
                .getVideoOptimizationSettings(new HNSInput())
                .enqueue(new ApiCallback(LoginActivity.this, null, this) {

                    @Override
                    public void onSuccess(Object data, int responseCode) {
                        // Success and failure both end in checkTouchIdAndRoute, so these settings
                        // do not block login. Only success stores the subscriber attributes and
                        // starts the video snooze timer.
                        onRequestFinished(true);
                        SessionManager.getInstance().setSubscriberAttributes((SubscriberAttributesEntity) data);
                        SessionManager.getInstance().startVideoSnoozeTimer();
                        checkTouchIdAndRoute();
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        LoginActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                LoginActivity.this,
                                "getVideoOptimizationSettings API",
                                "Success"
                        );
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        onRequestFinished(true);
                        checkTouchIdAndRoute();
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        LoginActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                LoginActivity.this,
                                "getVideoOptimizationSettings API",
                                "Failure"
                        );
                    }

                });
    }

    public void openTouchIdLogin() {
        startActivity(new Intent(this, TouchIDLoginActivity.class));
    }

    public void openDashboard() {
        clearUserSession();
        final Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("source_screen", "Login");
        // NEW_TASK with CLEAR_TASK clears the existing task, so pressing back on the dashboard
        // cannot return to this screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        transitionsEnabled = false;
        finish();
    }

    public void openForgotPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    public void openForgotUserId() {
        AnalyticsLogger.getInstance().logForgotUsername(this);
        startActivity(new Intent(this, ForgotUserIdActivity.class));
    }

    public void onCloseSelected() {
        finish();
    }

    @TargetApi(26)
    public final void disableAutofill() {
        // Set on the decor view so the whole window, including the credential fields, is excluded
        // from autofill.
        getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO);
    }

    public final boolean isTouchIdAvailable() {
        // Fingerprint APIs start at API 23 (M), so older devices report Touch ID as unavailable
        // whatever their hardware.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && touchIdManager.isHardwareAvailable();
    }

    public final void dismissDialogs() {
        // Skipped while paused; onActivityResumed clears the flag and calls this again.
        if (pendingDialog != null && !paused) {
            pendingDialog.dismiss();
            pendingDialog = null;
        }

        if (touchIdDialog != null && !paused) {
            touchIdDialog.dismiss();
            touchIdDialog = null;
        }
    }

    public final void showTouchIdRetryDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        // Replaces any earlier Touch ID dialog reference with this retry dialog.
        touchIdDialog = dialog;
        dialog.setIcon(R.drawable.touch_id_blue);
        dialog.setTitle(getString(R.string.title_try_again));
        dialog.setGravity(Gravity.CENTER);
        dialog.setMessage(getString(R.string.message_touch_id_authentication));
        dialog.setPositiveText(getString(R.string.title_cancel));
        dialog.setCallback(new BaseUrlCallback() {
            @Override
            public void onConfirm(String url) {
                // Its only button cancels. Marking the flag first makes the error raised by
                // cancelAuthentication be consumed instead of showing the limit dialog.
                touchIdLimitExceeded = true;
                touchIdManager.cancelAuthentication();
            }
        });
        dialog.show(getSupportFragmentManager(), LoginActivity.class.getSimpleName());
    }

    public final void checkTouchIdAndRoute() {
        // Touch ID setup is offered once: on the first successful login on a capable device, the
        // logged-in-before flag is set and the setup screen opens. Later logins and devices
        // without the sensor go to the dashboard.
        if (isTouchIdAvailable() && !SessionManager.getInstance().isLoggedInBefore()) {
            SessionManager.getInstance().setLoggedInBefore(true);
            openTouchIdLogin();
        } else {
            openDashboard();
        }
    }

    /**
     * Starts Touch ID authentication.
     */
    public final void retryTouchIdLogin() {
        authenticateWithTouchId();
    }

    public void checkTouchIdOnResume() {
        SessionManager sessionManager = SessionManager.getInstance();
        // Prompts automatically only when the device has the sensor, the user has logged in before
        // and a fingerprint login has already succeeded (isFaSetup); otherwise the Touch ID button
        // is hidden.
        if (isTouchIdAvailable() && sessionManager.isLoggedInBefore() && sessionManager.isFaSetup()) {
            ((LoginFragment) presenter).showTouchIdButton();
            retryTouchIdLogin();
        } else {
            ((LoginFragment) presenter).hideTouchId();
        }
    }

    public void authenticateWithTouchId() {
        // Without USE_FINGERPRINT the permission is requested, and onRequestPermissionsResult
        // retries once it is granted. With it, listening starts before the prompt appears; missing
        // hardware or no enrolled fingerprints lead to the info dialog.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            touchIdManager.requestPermission(this, this);
        } else if (touchIdManager.isHardwareAvailable() && touchIdManager.hasEnrolledFingerprints()) {
            startFingerprintListening();
            showTouchIdPrompt();
        } else {
            showTouchIdInfoDialog();
        }
    }

    public final void showTouchIdPrompt() {
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        touchIdDialog = dialog;
        dialog.setIcon(R.drawable.touch_id_blue);
        dialog.setTitle("");
        dialog.setMessage(getString(R.string.message_touch_id_authentication));
        dialog.setCallback(new BaseUrlCallback() {
            @Override
            public void onConfirm(String url) {
                // Cancelling marks touchIdLimitExceeded so the error from cancelAuthentication is
                // consumed silently.
                touchIdLimitExceeded = true;
                touchIdManager.cancelAuthentication();
            }
        });
        dialog.show(getSupportFragmentManager(), LoginActivity.class.getSimpleName());
    }

    public final void startFingerprintListening() {
        touchIdManager.authenticate(new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                // A recognised fingerprint marks Touch ID as set up, stops the sensor, closes the
                // prompt and logs in with the stored credentials as a regular (non-test) login.
                SessionManager.getInstance().setFaSetup(true);
                touchIdManager.cancelAuthentication();
                dismissDialogs();

                User user = SessionManager.getInstance().getUser();
                performLogin(user.getUserID(), user.getUserPassword(), false);
            }

            @Override
            public void onAuthenticationFailed() {
                // A non-matching finger does not stop the sensor; the prompt is swapped for the
                // retry dialog while listening continues.
                dismissDialogs();
                showTouchIdRetryDialog();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errorString) {
                touchIdManager.cancelAuthentication();
                dismissDialogs();

                // Errors also arrive after cancelAuthentication. If a cancel button or a pause set
                // the flag, the error is consumed and the flag reset. Otherwise it is treated as
                // the attempt limit: the limit dialog shows and the Touch ID button is disabled.
                if (touchIdLimitExceeded) {
                    touchIdLimitExceeded = false;
                } else {
                    showTouchIdLimitDialog();
                    ((LoginFragment) presenter).disableTouchId();

                    // Re-enables the Touch ID button after 30000 ms, that is 30 seconds.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((LoginFragment) presenter).enableTouchId();
                        }
                    }, 30000L);
                }
            }
        });
    }

    public final void saveUserId(String userId) {
        // Logging in with a different id than the saved one clears the previous user's data before
        // the new id is stored. getLastLoggedInUser must not return null.
        if (!SessionManager.getInstance().getLastLoggedInUser().equals(userId)) {
            SessionManager.getInstance().clearDataThresholds();
        }
        // Stored on every successful login, including when the id is unchanged.
        SessionManager.getInstance().setLastLoggedInUser(userId);
    }

    public void saveConsumerType(String consumerType) {
        // A null or empty type returns early, so any value stored earlier is kept.
        if (StringUtils.isNullOrEmpty(consumerType)) {
            return;
        }

        Preferences.putString(getBaseContext(), "ConsumerType", consumerType);
    }

    /**
     * Show a message and ask the user if they need to enable Touch Id.
     */
    public final void showTouchIdInfoDialog() {
        ConfirmDialogBuilder alertDialogBuilder = new ConfirmDialogBuilder();
        alertDialogBuilder.setIcon(R.drawable.touch_id_blue);

        alertDialogBuilder.setTitle("");
        alertDialogBuilder.setPositiveText(getString(R.string.title_learn_more));
        alertDialogBuilder.setNegativeText(getString(R.string.title_not_now));
        alertDialogBuilder.setMessage(getString(R.string.text_touch_info_header));

        // The success result opens the presenter's Touch ID info; the failure result does nothing.
        alertDialogBuilder.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String response) {
                ((LoginFragment) presenter).showTouchInfo();
            }

            @Override
            public void onFailure(String errorResponse) {

            }

        });

        alertDialogBuilder.show(getSupportFragmentManager(), LoginActivity.class.getSimpleName());
    }

    public final void showTouchIdLimitDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        // Shown when a Touch ID error arrives without a preceding cancel.
        touchIdDialog = dialog;
        dialog.setIcon(R.drawable.touch_id_blue);
        dialog.setTitle("");
        dialog.setPositiveText(getString(R.string.title_ok));
        dialog.setMessage(getString(R.string.message_touch_id_exceed_limit));
        dialog.setCallback(new BaseUrlCallback() {
            @Override
            public void onConfirm(String url) {
                // OK sets the flag so the error from the following cancelAuthentication is
                // consumed instead of reopening this dialog.
                touchIdLimitExceeded = true;
                touchIdManager.cancelAuthentication();
            }
        });
        dialog.show(getSupportFragmentManager(), LoginActivity.class.getSimpleName());
    }

}
