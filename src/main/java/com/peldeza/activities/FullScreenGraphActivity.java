/*
 * Shows the daily usage graph in landscape and hands the month choice back to the screen that
 * launched it. On the first onResume, the launching intent's "is_previous_month" extra sets the
 * DailyUsagePresenter's month flag. loadData then either requests the packages, redraws a cached
 * graph or requests the usage graph. The packages request always continues into fetchUsageGraph,
 * which takes the billing-cycle dates from the session's usage allowance and stores the response
 * back there. Turning the device to portrait puts the current month flag into the activity result
 * and closes the screen.
 */
package com.peldeza.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.input.DailyUsageInput;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.DailyUsagePresenter;
import unnamed.ErrorInfo;
import unnamed.NetworkMonitor;
import unnamed.PresenterView;
import unnamed.SessionManager;
import unnamed.ServiceLocator;
import unnamed.ViewContext;

public class FullScreenGraphActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView, NetworkMonitor.Listener {

    private boolean monthSelectionRestored = false;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new DailyUsagePresenter(viewContext);
    }

    /**
     * Back presses are ignored; the screen closes through onStateChanged when the device reaches a
     * portrait rotation.
     */
    @Override
    public void onBackPressed() {
        // Do nothing
    }

    /**
     * After a request completes, the progress indicator is hidden and the presenter is refreshed;
     * the retry argument is not used here.
     */
    @Override
    public void onRequestFinished(boolean retry) {
        hideProgress();
        ((DailyUsagePresenter)presenter).refresh();
    }

    @Override
    public void onRequestStarted() {
        showProgress();
        ((DailyUsagePresenter)presenter).retry();
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    /**
     * Landscape rotations are ignored. The result is set before finish, so the caller receives the
     * month the user was viewing.
     */
    @Override
    public void onStateChanged(int rotation) {
        if(AppHelper.isPortraitRotation(rotation)) {
            returnMonthResult();
            finish();
        }
    }

    /**
     * Always returns false and shows nothing, whereas the knowledge-base and invoice screens show
     * a no-connection dialog and return true.
     */
    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        return false;
    }

    /**
     * Example: with no packages in the session, the packages request runs and then the graph
     * request. With packages and a cached daily usage, forced=false redraws the cache without any
     * request. forced=true always requests the graph once packages exist.
     */
    public void loadData(boolean forced) {
        SessionManager sessionManager = SessionManager.getInstance();
        if(sessionManager.getPackages() == null) {
            fetchBandwidthPackages();
        } else {
            if(!forced && ((DailyUsagePresenter)presenter).getDailyUsage() != null) {
                ((DailyUsagePresenter)presenter).showCachedGraph();
            } else {
                fetchUsageGraph();
            }
        }
    }

    public void fetchBandwidthPackages() {
        // Both outcomes of the packages request go on to fetchUsageGraph, so the graph is
        // requested even when the packages could not be loaded.
        HNSInput input = new HNSInput();
        ((ServiceLocator)serviceLocator).getBandwidthService().retrieveBandwidthPackages(input).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object object, int httpStatus) {
                SessionManager sessionManager = SessionManager.getInstance();
                sessionManager.setPackages((PackagesEntity) object);
                BaseView view = FullScreenGraphActivity.this;
                view.getActivity();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getBandwidthInfo API", "Success");
                FullScreenGraphActivity.this.fetchUsageGraph();
            }

            @Override
            public void onFailure(String errorMessage, int requestCode) {
                BaseView view = FullScreenGraphActivity.this;
                view.getActivity();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getBandwidthInfo API", "Failure");
                FullScreenGraphActivity.this.fetchUsageGraph();
            }
        });
    }

    /**
     * Does nothing when the session holds no usage allowance, because the cycle dates come from
     * that entity.
     */
    public void fetchUsageGraph() {
        SessionManager sessionManager = SessionManager.getInstance();
        UsageAllowanceListEntity entity = sessionManager.getUsageAllowance();
        if(entity != null) {
            String endDate;
            String startDate;

            // Example: with the previous-month flag set, the request covers the previous cycle's
            // start and end; otherwise it covers the current cycle's.
            if(((DailyUsagePresenter)presenter).isPreviousMonth()) {
                startDate = entity.getPreviousCycleStart();
                endDate = entity.getPreviousCycleEnd();
            } else {
                startDate = entity.getCurrentCycleStart();
                endDate = entity.getCurrentCycleEnd();
            }
            DailyUsageInput dailyUsageInput = new DailyUsageInput();
            ((DailyUsagePresenter)presenter).prepareDateRange();
            dailyUsageInput.setStartDate(startDate);
            dailyUsageInput.setEndDate(endDate);
            ((ServiceLocator)serviceLocator).getUsageService().getUsageGraph(dailyUsageInput).enqueue(new ApiCallback(this, this, this) {
                @Override
                public void onSuccess(Object object, int httpStatus) {
                    BaseView view = FullScreenGraphActivity.this;
                    view.getActivity();
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getUsageGraph API", "Success");

                    SessionManager sessionManager = SessionManager.getInstance();
                    // The response replaces the session's usage allowance, so the next graph
                    // request reads its cycle dates from this response.
                    sessionManager.setUsageAllowance((UsageAllowanceListEntity) object);
                    ((DailyUsagePresenter)FullScreenGraphActivity.this.presenter).showGraph();
                }

                @Override
                public void onFailure(String errorMessage, int requestCode) {
                    BaseView view = FullScreenGraphActivity.this;
                    view.getActivity();
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(view, "getUsageGraph API", "Failure");

                    ((DailyUsagePresenter)FullScreenGraphActivity.this.presenter)
                            .showError(FullScreenGraphActivity.this.getString(R.string.no_data_available));
                    // Follows the presenter's no-data message with a status dialog that carries
                    // the service's error text.
                    FullScreenGraphActivity.this.showStatusDialog(errorMessage, true);
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The static portrait lock is cleared before super.onCreate runs. The sensor-landscape
        // request then lets the screen use either landscape direction.
        BaseView.lockPortrait = false;

        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        AnalyticsLogger.getInstance().logLandscapeView(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The network listener is removed here and added again in onResume, so it is registered
        // only while this screen is in the foreground.
        NetworkMonitor.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the first resume only, so the presenter's month flag takes the value from the
        // launching intent once and keeps the user's later pick.
        if(!monthSelectionRestored) {
            restoreMonthSelection();
            monthSelectionRestored = true;
        }

        NetworkMonitor.getInstance().addListener(this);
    }

    public void restoreMonthSelection() {

        // Defaults to the current month when the launching intent has no "is_previous_month"
        // extra.
        boolean previousMonth = getBooleanExtraValue("is_previous_month", false);
        ((DailyUsagePresenter)presenter).setPreviousMonth(previousMonth);
    }

    public void returnMonthResult() {

        // Puts the presenter's flag under the same "is_previous_month" key that
        // restoreMonthSelection reads, in an intent with the action "daily_data_usage", and marks
        // the result as RESULT_OK.
        final Intent result = new Intent("daily_data_usage");
        result.putExtra("is_previous_month", ((DailyUsagePresenter)presenter).isPreviousMonth());
        setResult(Activity.RESULT_OK, result);
    }
}
