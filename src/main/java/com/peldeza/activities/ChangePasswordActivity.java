/*
 * Lets the user change their password through ChangePasswordPresenter. onCreate fetches the
 * password rules when SessionManager has none cached, then logs an analytics event.
 * submitPasswordChange sends the input to the password service asynchronously. A response marked
 * successful shows a confirmation through the presenter, and a failure shows a status dialog. The
 * request start and finish callbacks show or hide progress and pass state to the presenter. A
 * network error shows a no-connection dialog and ends the request as not loading.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.ChangePasswordEntity;
import com.peldeza.entities.input.PasswordInput;

import unnamed.ActivityCallbacks;
import unnamed.ApiCallback;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ChangePasswordPresenter;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.ViewContext;

public class ChangePasswordActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    /**
     * Gives the anonymous ApiCallback below a way to reach this activity's presenter.
     */
    public static BaseFragment getPresenter(ChangePasswordActivity activity) {
        return activity.presenter;
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onRequestFinished(boolean loading) {
        // Hides the progress indicator and passes the loading value on to the presenter.
        hideProgress();
        ((ChangePasswordPresenter) presenter).setLoading(loading);
    }

    @Override
    public void onRequestStarted() {
        showProgress();
        ((ChangePasswordPresenter) presenter).retry();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Rules are fetched only when none are cached, so screens opened later reuse the rules
        // already stored.
        if (SessionManager.getInstance().getPasswordRules() == null)
            fetchPasswordRules(this, this);

        AnalyticsLogger.getInstance().logChangePassword(this);
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new ChangePasswordPresenter(viewContext);
    }

    public void submitPasswordChange(PasswordInput passwordInput) {

        ((ServiceLocator) serviceLocator).getPasswordService().changePassword(passwordInput)
                .enqueue(new ApiCallback(this, this, this) {

                    @Override
                    public void onSuccess(Object response, int requestId) {

                        // The response is cast to ChangePasswordEntity. When it reports no
                        // success, this branch shows nothing.
                        if (((ChangePasswordEntity) response).isSuccessful())
                            ((ChangePasswordPresenter) getPresenter(ChangePasswordActivity.this))
                                    .showMessage(ChangePasswordActivity.this.getString(R.string.message_password_changed), "");

                    }

                    @Override
                    public void onFailure(String message, int requestId) {
                        // A null or empty message from the service is replaced by the default
                        // error text.
                        ChangePasswordActivity.this.showStatusDialog(StringUtils.isNullOrEmpty(message)
                                ? ChangePasswordActivity.this.getString(R.string.error_message_default) : message, true);
                    }
                });
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback apiCallback, ViewContext viewContext) {
        showStatusDialog(getString(R.string.no_internet_connection), true);
        // Passing false hides the progress indicator and clears the presenter's loading state,
        // just as a normal request finish does.
        onRequestFinished(false);

        return true;
    }
}
