/*
 * Shows the settings screen, filling its video optimization section from subscriber attributes
 * kept in SessionManager. Attributes already in the session are used directly; otherwise they are
 * fetched once, stored in the session, and the snooze timer started before the view refreshes. A
 * local broadcast receiver registered in onResume and unregistered in onDestroy refreshes the
 * video optimization view whenever an "updateVideoOptimizationView" broadcast arrives.
 */
package com.peldeza.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.ErrorInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.SettingsPresenter;
import unnamed.ViewContext;

public class SettingsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {
    /**
     * This broad cast ui receiver helps in updating the video optimization view
     */
    public final BroadcastReceiver videoSettingsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only when the session already has attributes; the "subscriberAttributes"
            // extra is removed from the received Intent after the refresh.
            if (SessionManager.getInstance().getSubscriberAttributes() != null) {
                ((SettingsPresenter) SettingsActivity.this.presenter).updateVideoOptimizationView();
                intent.removeExtra("subscriberAttributes");
            }
        }
    };

    public void fetchVideoOptimizationSettings() {
        SubscriberAttributesEntity entity =
            SessionManager.getInstance().getSubscriberAttributes();
        // not fetching from the server if already available in session
        if (entity != null) {
            updateView();
        } else {
            ((ServiceLocator) serviceLocator).getUsageService().getVideoOptimizationSettings(new HNSInput())
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(Object response, int operation) {
                        // The response is stored before the snooze timer starts and before
                        // updateView, so both read the new attributes from the session.
                        SessionManager.getInstance().setSubscriberAttributes((SubscriberAttributesEntity) response);
                        SessionManager.getInstance().startVideoSnoozeTimer();
                        SettingsActivity.this.updateView();
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = SettingsActivity.this;
                        view.getActivity();
                        analyticsLogger
                            .logEventWithStatusDetail(view, "getVideoOptimizationSettings API",
                                "Success");
                    }

                    @Override
                    public void onFailure(String error, int errorCode) {
                        // On failure the session stays empty, so the next
                        // fetchVideoOptimizationSettings call tries the server again.
                        SettingsActivity.this.showStatusDialog(SettingsActivity.this.getString(R.string.err_video_settings), true);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        BaseView view = SettingsActivity.this;
                        view.getActivity();
                        analyticsLogger
                            .logEventWithStatusDetail(view, "getVideoOptimizationSettings API",
                                "Failure");
                    }
                });
        }
    }

    public final void updateView() {
        ((SettingsPresenter) presenter).showSettings();
    }

    @Override
    public void onRequestStarted() {
        showProgress();
    }

    /**
     * override method to perform action for activity result and call super on this method
     *
     * @param requestCode : request code
     * @param resultCode  : result code
     * @param data        : return result intent
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 111 refreshes the video optimization view for any result code, including a
        // cancelled one.
        if (requestCode == 111) {
            ((SettingsPresenter) presenter).updateVideoOptimizationView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs on every creation, so a recreated activity reuses the session's attributes without
        // a new request.
        fetchVideoOptimizationSettings();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(videoSettingsReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(videoSettingsReceiver, new IntentFilter("updateVideoOptimizationView"));
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new SettingsPresenter(viewContext);
    }

    /**
     * Hides the progress and updates the settings view.
     *
     * @param isOnData : data state flag
     */
    @Override
    public void onRequestFinished(boolean isOnData) {
        hideProgress();
        updateView();
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback,
                                         ViewContext viewContext) {
        showStatusDialog(getString(R.string.no_internet_connection), true);
        // Reuses onRequestFinished so the progress is hidden and the view redrawn from whatever
        // the session holds.
        onRequestFinished(false);
        return true;
    }
}
