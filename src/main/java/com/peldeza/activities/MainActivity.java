/*
 * Routes app launch. After loading the stored user into SessionManager, it opens the dashboard in
 * the user's locale when that user is logged in, or the login screen in the default locale
 * otherwise, finishing itself in both cases.
 */
package com.peldeza.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;

import unnamed.ActivityCallbacks;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.LocaleUtils;
import unnamed.MainPresenter;
import unnamed.SessionManager;
import unnamed.ViewContext;

/**
 * <p>
 * Landing point for application. Checks if the app should be opened on Login Screen
 * or on Dashboard Screen and redirects to the respective Activity.
 * </p>
 */
public class MainActivity extends BaseActivity3 implements ActivityCallbacks {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SessionManager.getInstance().loadUser();
        if (SessionManager.getInstance().getUser().isUserLoggedIn()) {
            openDashboardOrLogin();
        } else {
            openLogin();
        }
    }

    public void openDashboardOrLogin() {
        // Checks the logged-in state again, so a direct call still falls back to login.
        final boolean userIsLoggedIn = SessionManager.getInstance().getUser().isUserLoggedIn();

        if (!userIsLoggedIn) {
            openLogin();
        } else {
            // Here the locale comes from the boolean isMexicanUser2, while openLogin passes the
            // default locale.
            LocaleUtils.setLocale(
                    getApplicationContext(),
                    SessionManager.getInstance().isMexicanUser2()
            );
            final Intent intent = new Intent(this, DashboardActivity.class);
            intent.putExtra("source_screen", "Open App");
            startActivity(intent);
            finish();
        }
    }

    public void openLogin() {
        LocaleUtils.setLocale(
                getApplicationContext(),
                LocaleUtils.getDefaultLocale()
        );
        // Forwards this activity's timeOutDialog extra, false when absent, so LoginActivity can
        // show the session timeout dialog.
        startActivity(new Intent(this, LoginActivity.class)
                .putExtra("timeOutDialog", getBooleanExtraValue("timeOutDialog", false)));
        finish();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new MainPresenter(viewContext);
    }

    @Override
    public void onRequestFinished(boolean isLoading) {
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returning activity asks for login by returning RESULT_OK with the close-activity
        // boolean extra set; a null intent or any other result does nothing.
        if (data != null &&
                resultCode == Activity.RESULT_OK &&
                hasBooleanExtra(data, getString(R.string.tag_close_activity), false)) {
            openLogin();
        }
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }
}
