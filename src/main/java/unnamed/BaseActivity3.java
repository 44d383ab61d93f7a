/*
 * Base activity that ties screens to the shared session, local broadcasts, dialogs and screen
 * transitions. onCreate gives the session manager this activity's context. onResume and onPause
 * register and unregister two local receivers, so only a resumed activity reacts to diagnostic and
 * courtesy-notice broadcasts. The app background and resume hooks store and read the static
 * lastActiveTime, which all subclasses share, to end an idle login by restarting MainActivity in a
 * fresh task. The many dialog helpers all end in showFullMessageDialog. startActivity,
 * startActivityForResult, finish and onBackPressed add forward or back animations while
 * transitionsEnabled is true.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.activities.MainActivity;
import com.peldeza.activities.SDTAutoDiagnosticActivity;
import com.peldeza.entities.PasswordRulesEntity;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.SDTActionType;
import com.peldeza.entities.input.HNSInput;

public abstract class BaseActivity3 extends BaseView {

    /**
     * Shared by every activity instance. A value of 0 means no time has been recorded yet, and
     * initLastActiveTime then loads it from the session. onAppWentToBackground sets it to the
     * current time.
     */
    public static long lastActiveTime;

    /**
     * When false, the start, finish and back overrides skip their custom animations.
     * restartWithSplash sets it to false and never sets it back.
     */
    public boolean transitionsEnabled = true;
    
    /**
     * Only receives while registered, from onResume to onPause. When no user is logged in, a
     * broadcast is dropped without any dialog.
     */
    public final BroadcastReceiver sdtActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            
            if (SessionManager.getInstance().getUser().isUserLoggedIn()) {
                handleSdtBroadcast(intent);
            }
        }
    };
    
    public final BroadcastReceiver courtesyNoticeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            // A missing extra reads as false, so the broadcast is ignored.
            if (intent.getBooleanExtra("isCourtesyNoticeNeeded", false)) {
                hideProgress();
                AppHelper.checkDataAllowance(BaseActivity3.this);
            }
        }
    };

    public boolean isActivityClosing() {
        return isDestroyed() || isFinishing();
    }
    
    public void showMessageDialog(String description, boolean isCancelable, ResultListener2 listener){
        // The flag only picks the dialog heading: true gives the error string and false the
        // success string. The empty title means showFullMessageDialog attaches no support-link
        // callback.
        showMessageDialogWithTitle(description, "", listener, isCancelable ? getString(R.string.error) : getString(R.string.success));
    }


    public final void handleSdtBroadcast(Intent intent) {
        // Without this extra the method does nothing. A type string that matches no case also
        // shows no dialog.
        if (!intent.hasExtra("sdtBroadcastType")) return;
        
        String broadcastType = intent.getStringExtra("sdtBroadcastType");
        
        switch (broadcastType) {
            case "sdtApiFail":
                showErrorDialog();
                break;
            case "sdtNoStatusCode":
                showSomethingWentWrongDialog();
                break;
            case "sdtAttentionNeeded":
                showSdtActionDialog(intent);
                break;
            case "sdtSystemOk":
                showPerformanceGreatDialog();
                break;
        }
    }

    /**
     * The dialog can be dismissed by a touch outside it or by the close icon. The caller's
     * listener receives the result.
     */
    public void showOptimizeDialog(ResultListener listener){
        AlertDialogBuilder dialog = new AlertDialogBuilder();
        dialog.setMessage(getString(R.string.txt_5min_note));
        dialog.setCancelable(true);
        dialog.setIcon(R.drawable.ic_settings_changes);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPositiveText(getString(R.string.title_ok));
        dialog.setShowCloseIcon(true);
        dialog.setResultListener(listener);
        dialog.show(getSupportFragmentManager(), getClass().getName());
    }
    
    /**
     * Confirming dismisses the dialog and launches the diagnostic screen with the parcel from the
     * broadcast. Declining dismisses it and runs the same data-allowance check as
     * courtesyNoticeReceiver.
     */
    public final void showSdtActionDialog(Intent intent) {
        if (intent == null || !intent.hasExtra("sdtAction")) return;

        SDTActionEntity sdtAction = intent.getParcelableExtra("sdtAction");
        getClass().getSimpleName();
        final AlertDialogBuilder dialog = new AlertDialogBuilder();
        dialog.setTitle(getString(R.string.attention_needed));
        dialog.setMessage(getString(R.string.optimize_now));
        dialog.setResultListener(new ResultListener() {
            @Override
            public void onSuccess(String data) {
                dialog.dismiss();
                startDiagnosticActivity(sdtAction);
            }

            @Override
            public void onFailure(String data) {
                dialog.dismiss();
                hideProgress();
                AppHelper.checkDataAllowance(BaseActivity3.this);
            }
        });

        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    public final void startDiagnosticActivity(Parcelable sdtAction) {
        hideProgress();
        Intent intent = new Intent(this, SDTAutoDiagnosticActivity.class);
        intent.putExtra("sdtAction", sdtAction);
        // Request code 23 is the one onActivityResult checks before routing the user to the
        // dashboard.
        startActivityForResult(intent, 23);
    }

    public final void showErrorDialog() {
        DialogBuilder2 dialog = new DialogBuilder2();
        dialog.setTitle(getString(R.string.error));
        dialog.setMessage(getString(R.string.something_went_wrong));
        dialog.setResultListener(data -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    public final void showSomethingWentWrongDialog() {
        DialogBuilder2 dialog = new DialogBuilder2();
        dialog.setTitle(getString(R.string.error));
        dialog.setMessage(getString(R.string.something_went_wrong));
        dialog.setResultListener(data -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    public final void showPerformanceGreatDialog() {
        DialogBuilder2 dialog = new DialogBuilder2();
        dialog.setIcon(R.drawable.green_check_circle);
        dialog.setMessage(getString(R.string.system_performance_looks_great));
        dialog.setResultListener(data -> dialog.dismiss());
        dialog.show(getSupportFragmentManager(), getClass().getSimpleName());
    }

    /**
     * Sets the app theme on the screen; called before onCreate.
     */
    public void applyTheme() {
        setTheme(R.style.AppTheme);
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Done before super.onCreate, so the session holds this activity's context from the very
        // start of creation.
        SessionManager.getInstance().setContext(this);
        super.onCreate(bundle);
        new ActivitySetupHelper(this).apply();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each registration here is paired with an unregisterReceiver in onPause. Without that
        // pairing the local manager would keep delivering to a paused activity and keep a
        // reference to it.
        LocalBroadcastManager.getInstance(this).registerReceiver(sdtActionReceiver, new IntentFilter("sdtActionBroadcast"));
        LocalBroadcastManager.getInstance(this).registerReceiver(courtesyNoticeReceiver, new IntentFilter("CourtesyNotice"));
    }

    @Override
    public void onPause() {
        super.onPause();
        AppHelper.hideKeyboard(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sdtActionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(courtesyNoticeReceiver);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleUtils.wrapContext(newBase));
    }

    @Override
    public BaseServiceProvider createServiceLocator() {
        return new ServiceLocator();
    }

    @Override
    public void onAppWentToBackground() {
        super.onAppWentToBackground();
        // Stored in the session as well as in the static field. After a restart the static field
        // is 0, and initLastActiveTime then reads this stored value back.
        lastActiveTime = DateUtils.getCurrentTimeMillis();
        SessionManager.getInstance().setAppToBackTime(lastActiveTime);
        SessionManager.getInstance().setCallCounter(SessionCounterReset.getSessionCounter());
        AnalyticsLogger.getInstance().endAppSession(this);
    }

    @Override
    public void onAppResumed() {
        super.onAppResumed();
        // initLastActiveTime must run before both checks below, since both read lastActiveTime. If
        // needsLoginCheck is true, the inactivity check is skipped entirely.
        LocaleUtils.setLocale(this, LocaleUtils.getSavedLocale(this));
        SessionCounterReset.setSessionCounter(SessionManager.getInstance().getCallCounter());
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        AnalyticsLogger.getInstance().logAppSessionTablet(this, isTablet);
        AnalyticsLogger.getInstance().logAppSessionStart(this);
        initLastActiveTime();
        if (needsLoginCheck()) return;
        // Example: the app went to the background at 1,000,000 and resumes at 2,900,000. Since
        // 2,900,000 > 1,000,000 + 1,800,000, a logged-in user without keep-signed-in is
        // redirected.
        if (isInactivityTimeoutReached()) {
            redirectToSplashWithTimeout();
        }
    }

    public String getIntentExtraString(String key) {
        // Returns "" only when there is no intent. An intent that lacks the key gives whatever
        // getStringExtra returns, which is null.
        return getIntent() == null ? "" : getIntent().getStringExtra(key);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // The animation override runs after super so it applies to the launch just requested.
        super.startActivityForResult(intent, requestCode);
        if (transitionsEnabled) {
            overrideForwardTransition();
        }
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        if (transitionsEnabled) {
            overrideForwardTransition();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful results from the diagnostic screen are handled. The dashboard is brought
        // to the front if it already exists, and is told to open the system-performance tab and
        // whether to show the courtesy notice.
        if (requestCode == 23 && resultCode == RESULT_OK) {
            isCourtesyNoticeNeeded(data);
            Intent intent = new Intent(BaseActivity3.this, DashboardActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra("sdtTabSystemPerformance", true);
            intent.putExtra("isCourtesyNoticeNeeded", isCourtesyNoticeNeeded(data));
            startActivity(intent);
        }
    }

    /**
     * Outcomes: no data or no sdtAction extra gives true. An extra with a null entity or an empty
     * state code gives false. Otherwise it gives true unless the state code maps to the action
     * type string "fapExceededPurchaseToken". Progress is hidden only in that last branch.
     */
    public final boolean isCourtesyNoticeNeeded(Intent data) {
        if (data != null && data.hasExtra("sdtAction")) {
            SDTActionEntity entity = data.getParcelableExtra("sdtAction");
            if (entity != null && !TextUtils.isEmpty(entity.getStateCode())) {
                hideProgress();
                return !SDTActionType.getSDTActionType(this, entity.getStateCode()).getSDTActionTypeString().equals("fapExceededPurchaseToken");
            }
            return false;
        }
        return true;
    }

    @Override
    public void finish() {
        // The back animation is applied after super.finish so it replaces the default exit
        // animation.
        super.finish();
        if (transitionsEnabled) {
            overrideBackTransition();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (transitionsEnabled) {
            overrideBackTransition();
        }
    }

    public Parcelable getParcelableExtraValue(String key) {
        // Returns null both when there is no intent and when the key is absent.
        return getIntent() != null && getIntent().hasExtra(key) ? getIntent().getParcelableExtra(key) : null;
    }

    public boolean needsLoginCheck() {
        // True only when no background time was ever found (lastActiveTime below 1),
        // keep-signed-in is on, and a user is logged in. In onAppResumed this returns early and
        // skips the timeout check.
        return lastActiveTime < 1 && SessionManager.getInstance().isKeepSignedIn() && SessionManager.getInstance().getUser().isUserLoggedIn();
    }

    public boolean isInactivityTimeoutReached() {
        // The limit is lastActiveTime plus 1800000, in the units DateUtils.getCurrentTimeMillis
        // returns. It applies only to logged-in users who did not choose keep-signed-in.
        return DateUtils.getCurrentTimeMillis() > lastActiveTime + 1800000 && !SessionManager.getInstance().isKeepSignedIn() && SessionManager.getInstance().getUser().isUserLoggedIn();
    }

    public void redirectToSplashWithTimeout() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("SHOW_SPLASH", true);
        intent.putExtra("timeOutDialog", true);
        // NEW_TASK with CLEAR_TASK makes MainActivity the only activity in a new task, so Back
        // cannot return to the timed-out screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        hideProgress();
        // The sign-out is logged before logout, so the session counters and minutes since login
        // are read while the session is still active.
        analyticsLogger.logSignOut(this, SessionCounterReset.getSessionCounter(), SessionManager.getInstance().getMinutesSinceLogin());
        SessionManager.getInstance().logout();
        startActivity(intent);
    }

    /**
     * Runs the same sign-out sequence as the timeout redirect, then reopens MainActivity with
     * skipMainScreen instead of the splash and timeout flags.
     */
    public void logoutAndRestart() {
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        hideProgress();
        analyticsLogger.logSignOut(this, SessionCounterReset.getSessionCounter(), SessionManager.getInstance().getMinutesSinceLogin());
        SessionManager.getInstance().logout();
        openMainScreenSkipped();
    }

    public void openMainScreenSkipped() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("skipMainScreen", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    public boolean hasBooleanExtra(Intent intent, String key, boolean defaultValue) {
        // A null intent gives false whatever defaultValue is. The default applies only when an
        // intent exists but lacks the key.
        return intent != null && intent.getBooleanExtra(key, defaultValue);
    }

    public boolean getBooleanExtraValue(String key, boolean defaultValue) {
        // Same rule as hasBooleanExtra: with no intent the result is false, even if defaultValue
        // is true.
        return getIntent() != null && getIntent().getBooleanExtra(key, defaultValue);
    }

    public void overrideForwardTransition() {
        overridePendingTransition(R.anim.anim_activity_in, R.anim.anim_activity_out);
    }

    public void overrideBackTransition() {
        overridePendingTransition(R.anim.anim_activity_back_in, R.anim.anim_activity_back_out);
    }

    public void restartWithSplash(boolean isLoginNeeded) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        intent.putExtra("SHOW_SPLASH", isLoginNeeded);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
        hideProgress();
        analyticsLogger.logSignOut(this, SessionCounterReset.getSessionCounter(), SessionManager.getInstance().getMinutesSinceLogin());
        SessionManager.getInstance().logout();
        // Cleared before startActivity so the forward animation in the startActivity override is
        // skipped and the back animation below is used instead. The flag stays false, so later
        // finish or back calls on this instance are not animated either.
        transitionsEnabled = false;
        startActivity(intent);
        overrideBackTransition();
    }

    public void initLastActiveTime() {
        // Loads from the session only while the static field is still 0, so a time already
        // recorded in this process is kept.
        if (lastActiveTime == 0) {
            lastActiveTime = SessionManager.getInstance().getAppToBackTime();
        }
    }

    public void checkMexicanUser() {
        if (SessionManager.getInstance().getUser().isUserLoggedIn()) {
            SessionManager.getInstance().getUser().isMexicanUser();
        }
    }

    public void showErrorDialogAndExit(String message) {
        // Any result from the dialog triggers onBackPressed, which leaves the screen.
        showMessageDialogWithTitle(message, "", result -> onBackPressed(), getString(R.string.error));
    }

    public void showErrorMessage(String text) {
        showMessageDialogWithTitle(text, "", null, null);
    }

    public void showMessageDialogWithButton(String message, String title, String buttonText) {
        // Passes a null support title, so no support-link callback is attached, and uses
        // buttonText for the positive button.
        showFullMessageDialog(message, null, null, title, buttonText);
    }

    public void showMessageDialogWithTitle(String message, String title, ResultListener2 listener, String titleDialog) {
        // An empty button text keeps the dialog's default positive label.
        showFullMessageDialog(message, title, listener, titleDialog, "");
    }

    public void showMessageDialogWithListener(String message, String title, ResultListener2 listener) {
        showMessageDialogWithTitle(message, title, listener, null);
    }

    public void showMessage(String message, String title) {
        showMessageDialogWithTitle(message, title, null, null);
    }

    public void showStatusDialog(final String message, final boolean isError) {
        showMessageDialogWithTitle(message, "", null, getString(isError ? R.string.error : R.string.success));
    }

    /**
     * Two title parameters are used differently: title, if not empty, attaches a support-link
     * callback, while Messagetitle becomes the heading shown on the dialog.
     */
    public void showFullMessageDialog(String message, String title, ResultListener2 listener, String Messagetitle,
                                      String buttonText) {
        if (!TextUtils.isEmpty(message)) {
            // A message equal to the default error string is routed to DialogUtils.showApiError,
            // and no dialog is built here.
            if (message.equals(getString(R.string.error_message_default))) {
                DialogUtils.showApiError(this);
                return;
            }
        }
        DialogBuilder2 dialog = new DialogBuilder2();
        dialog.setMessage(message);
        if (!TextUtils.isEmpty(buttonText)) {
            dialog.setPositiveText(buttonText);
        }
        if (!TextUtils.isEmpty(Messagetitle)) {
            dialog.setTitle(Messagetitle);
        }
        if (!TextUtils.isEmpty(title)) {
            dialog.setCallback(new CallSupportLinkCallback(this, title, message, dialog));
        }

        if (getSupportFragmentManager() == null) {
            return;
        }

        // The dialog is shown only while the activity is neither finishing nor destroyed. The
        // result listener is attached after show.
        if (!isFinishing() && !isDestroyed()) {
            dialog.show(getSupportFragmentManager(), "TAG");
            dialog.setResultListener(listener);
        }

    }


    public void openUrl(final String url) {
        if (TextUtils.isEmpty(url)) return;

        String modifiedUrl = url;
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            modifiedUrl = String.format("%s%s", "http://", url);
        }

        try {
            Uri uri = Uri.parse(modifiedUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles ACTION_VIEW for the URI.
            showErrorMessage(getString(R.string.txt_no_browser));
        }
    }


    public void openPlayStore(String packageName) {
        try {
            // Tries the market: scheme first and falls back to the store's web page when no app
            // handles it.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("market://details?id=%s", packageName))));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.format("https://play.google.com/store/apps/details?id=%s", packageName))));
        }
    }
    
    public void fetchPasswordRules(ViewContext viewContext, ActivityCallbacks activityCallbacks) {
        HNSInput input = new HNSInput();
        // The request is sent with an empty access token.
        input.setAccessToken("");

        ((ServiceLocator) serviceLocator).getRegistrationService().retrievePasswordRules(input).enqueue(new ApiCallback<PasswordRulesEntity>(viewContext, activityCallbacks) {
            @Override
            public void onSuccess(PasswordRulesEntity response, int arg) {
                SessionManager.getInstance().setPasswordRules(response);
            }

            @Override
            public void onFailure(String errorResponse, int arg) {
                Logger.log(6, "getPasswordRules.pyt", errorResponse, BaseActivity3.this);
            }
        });
    }
}
