/*
 * Drives a three-step password reset around a ForgotPasswordFragment presenter. The steps are:
 * look up the account's security questions, check the answers to get a reset token, then submit
 * the new password. Each successful step moves the fragment to its next page. The last step also
 * blanks the stored password and auth token and shows a dialog whose result, through onResult,
 * finishes the activity. Failures are sorted by systemErrorCode into a titled error dialog, an
 * authentication message with the customer care number, or a plain status dialog. A forgotten user
 * ID goes through ForgotUserIdActivity, whose close flag also finishes this screen.
 */
package com.peldeza.activities;

import android.content.Intent;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.CheckSecurityAnswerEntity;
import com.peldeza.entities.ForgotPasswordEntity;
import com.peldeza.entities.input.CheckSecurityAnswerInput;
import com.peldeza.entities.input.ForgotPasswordUserIdInput;
import com.peldeza.entities.input.ResetPasswordInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.ErrorInfo;
import unnamed.ForgotPasswordFragment;
import unnamed.PresenterView;
import unnamed.ResultListener2;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ViewContext;

public class ForgotPasswordActivity extends BaseActivity3 implements ActivityCallbacks, ResultListener2, PresenterView {

    /********************** Public Methods *************************/

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes only when a child returns RESULT_OK with the close-activity extra set to true,
        // as ForgotUserIdActivity sends after its list screen closes. Any other result keeps the
        // flow open.
        if (data != null && resultCode == RESULT_OK 
				&& hasBooleanExtra(data, 
				getString(R.string.tag_close_activity), false)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        ((ForgotPasswordFragment) presenter).goToPreviousPage();
    }

    
    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ForgotPasswordFragment(viewContext);
    }

    @Override
    public void onRequestFinished(boolean loading) {
        ((ForgotPasswordFragment) presenter).hideOverlay();
    }

    @Override
    public void onRequestStarted() {
        ((ForgotPasswordFragment) presenter).showOverlay();
    }

    
    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onResult(String message) {
        finish();
    }

    public void closeScreen() {
        getActivity();
        finish();
    }

    public void openForgotUserId() {
        // Uses request code 100, but onActivityResult checks only the result code and the close
        // extra, not this code.
        startActivityForResult(new Intent(this, ForgotUserIdActivity.class),100);
    }

    public void requestSecurityQuestions(final ForgotPasswordUserIdInput input) {
        ((ServiceLocator) serviceLocator).getPasswordService().getSecurityQuestion(input)
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemErrorCode) {
                        final ForgotPasswordEntity entity = (ForgotPasswordEntity) result;
                        ((ForgotPasswordFragment) ForgotPasswordActivity.this.presenter).onQuestionsLoaded(entity.getQuestionList());
                        ((ForgotPasswordFragment) ForgotPasswordActivity.this.presenter).goToNextPage();
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = ForgotPasswordActivity.this;
                        view.getActivity();
                        analyticsLogger.logForgotPasswordError(view, errorMessage);
                        // Code 3 shows the server message in a titled error dialog. Code 2 shows
                        // the fixed authentication-failure text with the customer care number. Any
                        // other code shows a status dialog, using the default error text when the
                        // message is null or empty.
                        if (systemErrorCode == 3){
                            ForgotPasswordActivity.this.showMessageDialogWithTitle(errorMessage, "", ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.error));
                        } else if (systemErrorCode == 2) {
                            ForgotPasswordActivity.this.showMessage(ForgotPasswordActivity.this.getString(R.string.error_authentication_failure), SessionManager.getInstance().getCustomerCareNumber());
                        } else {
                            ForgotPasswordActivity.this.showStatusDialog(StringUtils.isNullOrEmpty(errorMessage) ? ForgotPasswordActivity.this.getString(R.string.error_message_default) : errorMessage, true);
                        }
                    }
                });
    }

    public void verifySecurityAnswers(final CheckSecurityAnswerInput input) {
        ((ServiceLocator) serviceLocator).getPasswordService().checkSecurityAnswers(input)
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemErrorCode) {
                        final CheckSecurityAnswerEntity entity = (CheckSecurityAnswerEntity) result;
                        ((ForgotPasswordFragment) ForgotPasswordActivity.this.presenter).setResetToken(entity.getPasswordKey());
                        ((ForgotPasswordFragment) ForgotPasswordActivity.this.presenter).goToNextPage();
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        if (systemErrorCode == 3){
                            ForgotPasswordActivity.this.showMessageDialogWithTitle(errorMessage, "", ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.error));
                        } else {
                            ForgotPasswordActivity.this.showStatusDialog(errorMessage, true);
                        }
                    }
                });
    }

    public void resetPassword2(final ResetPasswordInput input) {
        ((ServiceLocator) serviceLocator).getPasswordService().resetPassword(input)
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(final Object result, final int systemStatusCode) {
                        AnalyticsLogger.getInstance().logForgotPassword(ForgotPasswordActivity.this, "Success");
                        // Blanks the stored password and resets the auth token, then persists the
                        // user, so the old credentials are not kept after the reset.
                        SessionManager.getInstance().getUser().setUserPassword("");
                        SessionManager.getInstance().getUser().resetAuthToken();
                        SessionManager.getInstance().saveUser();
                        // The dialog's listener is this activity, so its result ends in onResult
                        // and finish.
                        ForgotPasswordActivity.this.showMessageDialogWithListener(ForgotPasswordActivity.this.getString(R.string.text_password_reset_successfully), "", ForgotPasswordActivity.this);
                    }

                    @Override
                    public void onFailure(final String errorMessage, final int systemErrorCode) {
                        AnalyticsLogger.getInstance().logForgotPassword(ForgotPasswordActivity.this, "Failure");
                        // Same split as the answer check: code 3 gets a titled error dialog, and
                        // every other code gets the status dialog.
                        if (systemErrorCode == 3){
                            ForgotPasswordActivity.this.showMessageDialogWithTitle(errorMessage, "", ForgotPasswordActivity.this, ForgotPasswordActivity.this.getString(R.string.error));
                        } else {
                            ForgotPasswordActivity.this.showStatusDialog(errorMessage, true);
                        }
                    }
                });
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        // Shows only the offline dialog; no overlay or page state is changed here.
        showStatusDialog(getString(R.string.no_internet_connection), true);
        return true;
    }
}
