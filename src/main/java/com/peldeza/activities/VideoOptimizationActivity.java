package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.SubscriberAttributesInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.StringUtils;
import unnamed.VideoOptimizationPresenter;
import unnamed.ViewContext;

/**
 * Turns video saving mode on or off and snoozes it. The settings come in the "subscriberAttributes"
 * extra, or from the session. A saved change is read back from the server into the session, the
 * snooze timer restarts, and the screen closes with RESULT_OK.
 */
public class VideoOptimizationActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubscriberAttributesEntity attributes = getIntent().getParcelableExtra("subscriberAttributes");
        if (attributes == null) {
            attributes = SessionManager.getInstance().getSubscriberAttributes();
        }
        ((VideoOptimizationPresenter) presenter).showSettings(attributes);
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new VideoOptimizationPresenter(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * A snooze lasts the longest time the server allows, 4 hours.
     */
    public void saveSettings(final boolean enabled, boolean snooze) {
        SubscriberAttributesInput input = new SubscriberAttributesInput();
        input.setVideoShapingEnabled(enabled);
        input.setVideoShapingSnoozeEnabled(snooze);
        input.setVideoShapingSnoozeValue(snooze ? SubscriberAttributesEntity.MAX_SNOOZE_TIME_IN_SECONDS : 0);

        ((ServiceLocator) serviceLocator).getUsageService().updateVideoOptimizationSettings(input)
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(Object response, int code) {
                        AnalyticsLogger.getInstance().logVideoOptimization(VideoOptimizationActivity.this, enabled);
                        reloadSettings();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        showStatusDialog(StringUtils.isNullOrEmpty(message) ? getString(R.string.err_video_settings) : message, true);
                    }
                });
    }

    public final void reloadSettings() {
        ((ServiceLocator) serviceLocator).getUsageService().getVideoOptimizationSettings(new HNSInput())
                .enqueue(new ApiCallback(this, this, this) {
                    @Override
                    public void onSuccess(Object response, int code) {
                        SessionManager.getInstance().setSubscriberAttributes((SubscriberAttributesEntity) response);
                        SessionManager.getInstance().startVideoSnoozeTimer();
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(String message, int code) {
                        showStatusDialog(getString(R.string.err_video_settings), true);
                    }
                });
    }

    @Override
    public void onRequestStarted() {
        ((VideoOptimizationPresenter) presenter).setSaving(true);
    }

    @Override
    public void onRequestFinished(boolean success) {
        ((VideoOptimizationPresenter) presenter).setSaving(false);
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        showStatusDialog(getString(R.string.no_internet_connection), true);
        return true;
    }
}
