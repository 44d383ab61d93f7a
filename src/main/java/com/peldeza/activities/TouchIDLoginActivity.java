package com.peldeza.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AlertDialogBuilder;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ResultListener;
import unnamed.SessionManager;
import unnamed.TouchIdHelper;
import unnamed.TouchIdLoginView;
import unnamed.ViewContext;

/**
 * Offered once after the first password sign-in on a device with a fingerprint reader: turn on
 * fingerprint sign-in, or keep using the password. Either way the user goes on to the dashboard.
 */
public class TouchIDLoginActivity extends BaseActivity3 {

    public TouchIdHelper touchIdHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        touchIdHelper = new TouchIdHelper(this, this);
    }

    @Override
    public void onActivityResumed() {
        // Coming back from the system settings: the enable button is usable only with a reader.
        if (touchIdHelper.isHardwareAvailable()) {
            ((TouchIdLoginView) presenter).enableEnableButton();
        } else {
            ((TouchIdLoginView) presenter).disableEnableButton();
        }
        super.onActivityResumed();
    }

    /**
     * Turns fingerprint sign-in on once the terms are accepted; without an enrolled fingerprint
     * the info panel points to the system settings instead.
     */
    public void enableTouchId() {
        AnalyticsLogger.getInstance().logTouchIdEnabled(this, true);
        if (!(touchIdHelper.isHardwareAvailable() && touchIdHelper.hasEnrolledFingerprints())) {
            ((TouchIdLoginView) presenter).showTouchInfo();
            return;
        }
        AlertDialogBuilder termsDialog = new AlertDialogBuilder();
        termsDialog.setIcon(R.drawable.touch_id_blue);
        termsDialog.setTitle(getString(R.string.title_terms_and_conditions));
        termsDialog.setGravity(Gravity.CENTER);
        termsDialog.setPositiveText(getString(R.string.accept));
        termsDialog.setNegativeText(getString(R.string.decline));
        termsDialog.setMessage(getString(R.string.message_enable_touch_id_warning));
        termsDialog.showBothButtons = true;
        termsDialog.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String info) {
                SessionManager.getInstance().setFaSetup(true);
                AnalyticsLogger.getInstance().logTouchIdEnrollFromLogin(TouchIDLoginActivity.this);
                openDashboard("Login");
            }

            @Override
            public void onFailure(String error) {
            }
        });
        termsDialog.show(getSupportFragmentManager(), TouchIDLoginActivity.class.getSimpleName());
    }

    public void openDashboard(String sourceScreen) {
        Intent intent = new Intent(this, DashboardActivity.class);
        intent.putExtra("source_screen", sourceScreen);
        // Back from the dashboard does not return to this screen or the login.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new TouchIdLoginView(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }
}
