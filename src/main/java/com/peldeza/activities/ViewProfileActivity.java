/*
 * Shows the user's profile and opens the screens that change it. When the screen is created, and
 * again whenever any activity it started returns, loadProfile calls the profile service, stores
 * the resulting ProfileEntity in the SessionManager singleton and has the ProfileViewFragment
 * presenter populate the view. The presenter's overlay serves as the progress indicator:
 * showProgress shows it before a request, and refreshProfile, finishLoading or onNetworkError hide
 * it. A server-side password check through the password service must succeed before the
 * security-questions editor opens, and that editor receives the checked password as an extra.
 */
package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.input.CheckPasswordInput;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.ProfileViewFragment;
import unnamed.ResultListener2;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class ViewProfileActivity extends BaseActivity3
        implements
        ActivityCallbacks, ResultListener2, PresenterView
{

    @SuppressWarnings("unused")
    public ViewProfileActivity()
    {

    }

    @Override
    public BaseFragment createPresenter(ViewContext context)
    {
        return new ProfileViewFragment(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the base activity's setup is done before showProgress casts
        // the presenter field.
        loadProfile();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {

        super.onActivityResult(requestCode, resultCode, intent);
        // Reloads for every returning activity, whatever the request or result code, so changes
        // saved in ProfileEditActivity (request 222) appear; a cancelled edit also triggers a
        // fetch.
        loadProfile();
    }

    @Override
    public boolean requiresConnection()
    {
        return true;
    }

    @Override
    public void onRequestStarted()
    {
    }

    public final void loadProfile()
    {
        showProgress();

        ((ServiceLocator) serviceLocator).getProfileService().getProfile(new HNSInput()).enqueue(new ApiCallback(this, this, this)
        {
            @Override
            public void onSuccess(Object response, int pid)
            {
                // The response is cast to ProfileEntity and stored before refreshProfile runs,
                // because refreshProfile reads the profile from the session rather than from this
                // response.
                SessionManager.getInstance().setProfile((ProfileEntity) response);
                refreshProfile();
                AnalyticsLogger logger = AnalyticsLogger.getInstance();
                ViewProfileActivity.this.getActivity();
                logger.logEventWithStatusDetail(ViewProfileActivity.this, "getProfile API", "Success");
            }

            @Override
            public void onFailure(String message, int messageCode)
            {
                AnalyticsLogger logger = AnalyticsLogger.getInstance();
                ViewProfileActivity.this.getActivity();
                logger.logEventWithStatusDetail(ViewProfileActivity.this, "getProfile API", "Failure");
                ViewProfileActivity.this.showStatusDialog(message, true);
            }
        });
    }

    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext context)
    {
        // Clears the overlay and reports lost connectivity with the no_internet_connection string
        // in place of a server message.
        hideProgress();

        showStatusDialog(getString(R.string.no_internet_connection), true);
        return true;
    }

    public final boolean hasProfile()
    {
        return SessionManager.getInstance().getProfile() != null;
    }

    public final void refreshProfile()
    {
        hideProgress();

        // When the session holds no profile, as after a failed first load, the fragment is left as
        // it was, but the overlay is still removed.
        if(hasProfile())
            ((ProfileViewFragment)presenter).populateProfile();
    }

    public void openEditProfile()
    {
        // Does nothing until a profile is loaded; request code 222 comes back through
        // onActivityResult, which reloads the profile.
        if(hasProfile())
        {
            getActivity();
            startActivityForResult(new Intent(ViewProfileActivity.this, ProfileEditActivity.class), 222);
        }
    }

    public void openChangePassword()
    {
        getActivity();
        startActivity(new Intent(ViewProfileActivity.this, ChangePasswordActivity.class));
    }

    public void verifyPassword(final CheckPasswordInput checkPasswordInput)
    {
        showProgress();

        ((ServiceLocator) serviceLocator).getPasswordService().checkPassword(checkPasswordInput).enqueue(new ApiCallback(this, this, this)
        {
            @Override
            public void onSuccess(Object response,int pid)
            {
                ViewProfileActivity.finishLoading(ViewProfileActivity.this);

                // The password comes from the submitted input, not from the response, and is
                // forwarded as the PasswordTAG extra.
                ViewProfileActivity.this.openEditSecurityQuestions(checkPasswordInput.getPassword());
            }

            @Override
            public void onFailure(String message,int messageCode)
            {
                ViewProfileActivity.finishLoading(ViewProfileActivity.this);

                // On failure the message is shown with an empty title and the user stays on this
                // screen.
                ViewProfileActivity.this.showMessageDialogWithTitle(message, "", ViewProfileActivity.this, null);
            }
        });
    }

    public void openEditSecurityQuestions(String password){

        getActivity();
        Intent intent = new Intent(ViewProfileActivity.this, EditSecurityQuestionsActivity.class);
        intent.putExtra("PasswordTAG",password);
        startActivity(intent);
    }

    /**
     * The password argument is ignored; the fragment's change-password dialog is shown instead.
     */
    @Override
    public void onResult(String password)
    {
        ((ProfileViewFragment)presenter).showChangePasswordDialog();
    }

    public static void finishLoading(ViewProfileActivity activity)
    {
        activity.hideProgress();
    }

    public final void showProgress()
    {
        ((ProfileViewFragment)presenter).showOverlay();
    }

    public final void hideProgress()
    {
        ((ProfileViewFragment)presenter).hideOverlay();
    }

    @Override
    public void onRequestFinished(boolean forceUpdate)
    {
        // After a request finishes, refreshProfile hides the overlay and re-renders if a profile
        // is stored.
        refreshProfile();
    }
}
