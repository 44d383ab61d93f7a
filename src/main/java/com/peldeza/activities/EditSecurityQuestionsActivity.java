/*
 * Edits the user's security questions in two network calls around an
 * EditSecurityQuestionsPresenter. onCreate logs the screen and fetches the question set in Spanish
 * or English, which the presenter then receives. saveSecurityQuestions sends the edited set
 * together with the password from the launching intent. On success it shows a dialog whose
 * listener is this activity, so onResult finishes the screen once the dialog reports back.
 * Failures show an error dialog instead and leave the screen open.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SecurityQuestionsEntity;
import com.peldeza.entities.input.SecurityQuestionsLocaleInput;
import com.peldeza.entities.input.UpdateSecurityQuestionInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.EditSecurityQuestionsPresenter;
import unnamed.ErrorInfo;
import unnamed.LocaleUtils;
import unnamed.PresenterView;
import unnamed.ResultListener2;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

/**
 *      Activity class for viewing Security Questions Screen
 * */
public class EditSecurityQuestionsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView, ResultListener2 {

    /********************** Public Methods *************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsLogger.getInstance().logEditSecurityQuestions(this);
        loadSecurityQuestions();
    }

    public void loadSecurityQuestions() {
        final SecurityQuestionsLocaleInput input = buildLocaleInput();
        ((ServiceLocator) serviceLocator).getRegistrationService().retrieveAccountSecurityQuestions(input)
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemErrorCode) {
                        final SecurityQuestionsEntity entity = (SecurityQuestionsEntity) result;
                        ((EditSecurityQuestionsPresenter) EditSecurityQuestionsActivity.this.presenter).setSecurityQuestions(entity);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = EditSecurityQuestionsActivity.this;
                        view.getActivity();
                        analyticsLogger.logEventWithStatusDetail(view, "getAccountSecurityQuestions API", "Success");
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        EditSecurityQuestionsActivity.this.showStatusDialog(errorMessage, true);
                        EditSecurityQuestionsActivity.this.onRequestFinished(false);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = EditSecurityQuestionsActivity.this;
                        view.getActivity();
                        analyticsLogger.logEventWithStatusDetail(view, "getAccountSecurityQuestions API", "Failure");
                    }
                });
    }

    public final SecurityQuestionsLocaleInput buildLocaleInput() {
        // SPANISH when either the app locale is Spanish or SessionManager flags the user,
        // otherwise ENGLISH. The second argument is always false here.
        String locale = (LocaleUtils.isSpanishLocale(HNSApplication.getInstance().getApplicationContext()) || SessionManager.getInstance().isMexicanUser2()) ? "SPANISH" : "ENGLISH";
        return new SecurityQuestionsLocaleInput(locale, false);
    }

    public void saveSecurityQuestions(final UpdateSecurityQuestionInput input) {
        // Null input sends nothing.
        if (input == null) {
            return;
        }
        // The password comes from the PasswordTAG extra of the launching intent. If that extra is
        // absent, the input gets null.
        input.setPassword(getIntent().getStringExtra("PasswordTAG"));
        ((ServiceLocator) this.serviceLocator).getRegistrationService().updateSecurityQuestions(input)
                .enqueue(new ApiCallback(this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemStatusCode) {
                        // Passing this activity as the listener routes the dialog's result to
                        // onResult, which finishes the screen.
                        EditSecurityQuestionsActivity.this.showMessageDialogWithListener(EditSecurityQuestionsActivity.this.getString(R.string.success_message_update_security_question), "", EditSecurityQuestionsActivity.this);
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        // Shows the server message under the error title and keeps the screen open
                        // for another attempt.
                        EditSecurityQuestionsActivity.this.showMessageDialogWithTitle(errorMessage, "", EditSecurityQuestionsActivity.this, EditSecurityQuestionsActivity.this.getString(R.string.error));
                    }
                });
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new EditSecurityQuestionsPresenter(viewContext);
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        // Matches the fetch failure path: the offline dialog is shown and loading is set to false.
        showStatusDialog(getString(R.string.no_internet_connection), true);
        onRequestFinished(false);
        return true;
    }

    @Override
    public void onRequestFinished(final boolean loading) {
        ((EditSecurityQuestionsPresenter) presenter).setLoading(loading);
    }

    @Override
    public void onResult(String message) {
        // Any result closes the screen; the message is not read.
        finish();
    }

    @Override
    public void onRequestStarted() {
        ((EditSecurityQuestionsPresenter) presenter).retry();
    }
}
