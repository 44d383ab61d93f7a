/*
 * Manages sign-in options centred on touch ID: TouchIdHelper reports hardware and enrolment state,
 * and two dialogs either ask the user to accept terms and enable it or explain it and offer a
 * learn-more page. Accepting the terms re-checks the hardware, then marks the session's FaSetup as
 * set and tells the presenter touch ID is on. The resumed flag, kept by the resume and pause
 * hooks, gates dismissDialog so a stored dialog is only dismissed once the screen is paused.
 */
package com.peldeza.activities;

import android.os.Bundle;
import android.view.Gravity;

import com.peldeza.PeldeZaMobile.R;

import unnamed.AlertDialogBuilder;
import unnamed.AnalyticsLogger;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.DialogBuilder;
import unnamed.ResultListener;
import unnamed.SessionManager;
import unnamed.SignInOptionsPresenter;
import unnamed.TouchIdHelper;
import unnamed.ViewContext;

public class SignInOptionsActivity extends BaseActivity3 {
    public DialogBuilder<AlertDialogBuilder> dialog;
    /**
     * True between onActivityResumed and onActivityPaused. dismissDialog does nothing while this is true.
     */
    public boolean resumed;

    public TouchIdHelper touchIdHelper;

    /**
     * Runs only when a dialog is stored and the screen is not resumed; the field is cleared so a
     * second call does nothing.
     */
    public final void dismissDialog() {
        if (dialog != null && !resumed) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Logs touch ID as enabled before deciding which dialog to show; the terms dialog needs both
     * hardware and at least one enrolled fingerprint, otherwise the info dialog appears.
     */
    public void checkTouchIdAndShowDialog() {
        AnalyticsLogger.getInstance().logTouchIdEnabled(this, true);
        if (touchIdHelper.isHardwareAvailable() && touchIdHelper.hasEnrolledFingerprints()) {
            showTouchIdTermsDialog();
        } else {
            showTouchIdInfoDialog();
        }
    }

    public final void showTouchIdTermsDialog() {
        AlertDialogBuilder termsDialog = new AlertDialogBuilder();

        termsDialog.setIcon(R.drawable.touch_id_blue);
        termsDialog.setTitle(getString(R.string.title_terms_and_conditions));
        termsDialog.setGravity(Gravity.CENTER);
        termsDialog.setPositiveText(getString(R.string.accept));
        termsDialog.setNegativeText(getString(R.string.decline));
        termsDialog.setMessage(getString(R.string.message_enable_touch_id_warning));
        termsDialog.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String info) {
                // Checked again on accept because the hardware or enrolment state can change while
                // the dialog is open; if it no longer qualifies, the info dialog is shown instead
                // of enabling.
                if (touchIdHelper.isHardwareAvailable() &&
                    touchIdHelper.hasEnrolledFingerprints()) {
                    SessionManager.getInstance().setFaSetup(true);
                    AnalyticsLogger.getInstance().logTouchIdEnrollFromSettings(SignInOptionsActivity.this);
                    ((SignInOptionsPresenter) SignInOptionsActivity.this.presenter).setTouchIdEnabled(true);
                } else {
                    showTouchIdInfoDialog();
                }
            }

            // Declining leaves the setting unchanged and shows nothing further.
            @Override
            public void onFailure(String error) {
            }
        });
        // Both dialogs use the class's simple name as the fragment tag.
        termsDialog.show(getSupportFragmentManager(), SignInOptionsActivity.class.getSimpleName());
    }

    public final void showTouchIdInfoDialog() {
        AlertDialogBuilder termsDialog = new AlertDialogBuilder();
        termsDialog.setIcon(R.drawable.touch_id_blue);
        termsDialog.setTitle("");
        termsDialog.setPositiveText(getString(R.string.title_learn_more));
        termsDialog.setNegativeText(getString(R.string.title_not_now));
        termsDialog.setMessage(getString(R.string.text_touch_info_header));
        termsDialog.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String info) {
                ((SignInOptionsPresenter) SignInOptionsActivity.this.presenter).showLearnMore();
            }

            @Override
            public void onFailure(String result) {
            }
        });
        termsDialog.show(getSupportFragmentManager(), SignInOptionsActivity.class.getSimpleName());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must exist before onActivityResumed, which calls refreshState on it.
        touchIdHelper = new TouchIdHelper(this, this);
        // Only reflects an already enabled state; a disabled state leaves the presenter's default
        // view.
        if (touchIdHelper.isTouchIdEnabled()) {
            ((SignInOptionsPresenter) presenter).showTouchIdEnabled();
        }
    }

    @Override
    public void onActivityResumed() {
        // Set before refreshState, so code running during the refresh sees the screen as resumed.
        resumed = true;
        touchIdHelper.refreshState();
        super.onActivityResumed();
    }

    @Override
    public void onActivityPaused() {
        // Cleared before dismissDialog, which would otherwise do nothing while resumed is true.
        resumed = false;
        dismissDialog();
        super.onActivityPaused();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new SignInOptionsPresenter(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

}
