/*
 * Runs one terminal-info request for each queued intent and reports the outcome in one of two
 * modes. In manual mode the parsed SDTActionEntity goes back through the caller's ResultReceiver,
 * and a failure is also broadcast locally. In auto-test mode the action becomes a local broadcast
 * that either carries the action for attention or asks for a courtesy notice. Either way the
 * outcome is logged to analytics, and a valid action's type string is stored in SessionManager.
 * onCreate sets up the ServiceLocator and, on Android O and later, moves the service to the
 * foreground.
 */
package com.peldeza.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.peldeza.HNSApplication;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SDTActionEntity;
import com.peldeza.entities.input.SDTCommandInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseView;
import unnamed.ErrorInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.NotificationHelper;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class SDTService extends IntentService implements ViewContext, ActivityCallbacks, PresenterView {
    /**
     * Set only when an intent carries a resultReceiver extra; otherwise it keeps the value from an
     * earlier intent or stays null.
     */
    public ResultReceiver resultReceiver;
    /**
     * Set from each non-null intent's isAutoSDTTest extra, false when absent. The asynchronous
     * callbacks read it later.
     */
    public boolean autoSdtTest;
    public ServiceLocator sdtManager;

    public SDTService() {
        super(SDTService.class.getName());
    }

    public final void sendActionType(SDTActionEntity action) {
        if (isInvalidAction(action)) {
            return;
        }
        SessionManager.getInstance().setContactPhone(action.getSdtActionType().getSDTActionTypeString());
    }

    public final void startForegroundNotice() {
        // Below Android O the service does not go to the foreground, and no notice is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = NotificationHelper.createNotification(this, getString(R.string.app_name), getString(R.string.txt_sdt_notification));
            startForeground(SessionManager.nextRequestId(), notification);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The locator has to exist before any intent is handled, because fetchTerminalInfo
        // dereferences it.
        initSdtManager();
        startForegroundNotice();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // A null intent skips the extras but still triggers the fetch, with the mode and receiver
        // left from before.
        if (intent != null) {
            autoSdtTest = intent.getBooleanExtra("isAutoSDTTest", false);
            if (intent.hasExtra("resultReceiver")) {
                resultReceiver = intent.getParcelableExtra("resultReceiver");
            }
        }
        fetchTerminalInfo();
    }

    public final void initSdtManager() {
        sdtManager = new ServiceLocator();
        try {
            sdtManager.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final boolean isInvalidAction(SDTActionEntity action) {
        // An action counts only if it is non-null and has both a state code and a type. Logging
        // and storing both depend on this check.
        return action == null || TextUtils.isEmpty(action.getStateCode()) || action.getSdtActionType() == null;
    }

    public final void broadcastString(String name, String key) {
        Intent intent = createBroadcastIntent(name, key);
        LocalBroadcastManager.getInstance(HNSApplication.getInstance()).sendBroadcast(intent);
    }

    public void fetchTerminalInfo() {
        SDTCommandInput input = new SDTCommandInput("getTerminalInfo");
        // enqueue returns at once. The callbacks below read autoSdtTest and resultReceiver as they
        // are when the response arrives, not as they were at enqueue time.
        sdtManager.getSDTService().customer360(input).enqueue(new ApiCallback(null, this, this) {
            @Override
            public void onSuccess(Object response, int responseCode) {
                SDTActionEntity action = (SDTActionEntity) response;
                if (!autoSdtTest) {
                    sendResultBundle(action);
                } else {
                    handleAction(action);
                }
                AnalyticsLogger.getInstance().logEventWithStatusDetail(SDTService.this.getApplicationContext(), "SDT Terminal State Code API", "Success");
                String testType = SDTService.this.getString(autoSdtTest ? R.string.auto : R.string.manual);
                logActionEvent(action, testType);
                // logActionEvent and sendActionType each return early on an invalid action, so
                // only complete actions are logged and stored.
                sendActionType(action);
            }

            @Override
            public void onFailure(String errorMessage, int errorCode) {
                if (!autoSdtTest) {
                    broadcastString("sdtBroadcastType", "sdtApiFail");
                    // On failure the caller gets the same result code with a null action.
                    sendResultBundle(null);
                } else {
                    // Auto runs fall back to the courtesy notice when the request fails.
                    broadcastCourtesyNotice("isCourtesyNoticeNeeded", true);
                }
                AnalyticsLogger.getInstance().logEventWithStatusDetail(SDTService.this.getApplicationContext(), "SDT Terminal State Code API", "Failure");
            }
        });
    }

    public final void logActionEvent(SDTActionEntity action, String type) {
        if (isInvalidAction(action)) {
            return;
        }
        AnalyticsLogger.getInstance().logSdtTestResult(getApplicationContext(), type, action.isAttentionNeeded(), action.getStateCode(), action.getSdtActionType().getSDTActionTypeString());
    }

    public final void sendResultBundle(SDTActionEntity action) {
        if (resultReceiver != null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("sdtAction", action);
            // 1133 is the only result code sent, for success and failure alike.
            resultReceiver.send(1133, bundle);
        }
    }

    public final void handleAction(SDTActionEntity action) {
        // A missing action type or no need for attention leads to a courtesy notice. Only
        // attention-needed actions are broadcast with the entity attached, and recordSdtTest runs
        // only when a type is available.
        if (action.isActionTypeNotAvailable()) {
            broadcastCourtesyNotice("isCourtesyNoticeNeeded", true);
        } else {
            boolean attentionNeeded = action.isAttentionNeeded();
            AppHelper.recordSdtTest(attentionNeeded);
            if (attentionNeeded) {
                broadcastActionEntity("sdtBroadcastType", "sdtAttentionNeeded", action);
            } else {
                broadcastCourtesyNotice("isCourtesyNoticeNeeded", true);
            }
        }
    }

    public final void broadcastCourtesyNotice(String name, boolean needed) {
        // Courtesy notices use their own CourtesyNotice action, separate from sdtActionBroadcast.
        Intent intent = new Intent("CourtesyNotice");
        intent.putExtra(name, needed);
        LocalBroadcastManager.getInstance(HNSApplication.getInstance()).sendBroadcast(intent);
    }

    public final void broadcastActionEntity(String name, String value, SDTActionEntity action) {
        Intent intent = createBroadcastIntent(name, value);
        intent.putExtra("sdtAction", action);
        LocalBroadcastManager.getInstance(HNSApplication.getInstance()).sendBroadcast(intent);
    }

    public final Intent createBroadcastIntent(String name, String value) {
        // Every sdtActionBroadcast intent carries exactly one string extra; broadcastActionEntity
        // adds the action on top of it.
        Intent intent = new Intent("sdtActionBroadcast");
        intent.putExtra(name, value);
        return intent;
    }

    /**
     * The service has no screen, so the view hooks below return null or false, or do nothing.
     */
    @Override
    public boolean onNetworkError(ErrorInfo info, ApiCallback callback, ViewContext context) {
        return false;
    }

    @Override
    public void onRequestFinished(boolean loading) {
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public BaseView getActivity() {
        return null;
    }

    @Override
    public void showSnackbar(Snackbar snackbar) {
    }

    @Override
    public boolean isAttached() {
        return false;
    }
}
