package com.peldeza.activities;

import android.app.Activity;
import android.content.Intent;

import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.input.DailyUsageInput;
import com.peldeza.entities.input.HNSInput;

import com.peldeza.PeldeZaMobile.R;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.NetworkMonitor;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.UsageStatusFragment2;
import unnamed.ViewContext;

/**
 * Detailed data usage: the previous and current month pages (UsageStatusFragment2). Loads the
 * usage meter, the token packages and the daily usage of both cycles; turning the device to
 * landscape opens the full-screen graph of the month shown.
 */
public class UsageStatusActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView, NetworkMonitor.Listener {

    public static final int REQUEST_FULL_SCREEN_GRAPH = 141;
    public static final int REQUEST_BUY_TOKENS = 142;

    public boolean noInternetShown;
    public boolean graphOpen;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new UsageStatusFragment2(viewContext);
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public void onRequestFinished(boolean success) {
    }

    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        if (!noInternetShown) {
            noInternetShown = true;
            showStatusDialog(getString(R.string.no_internet_connection), true);
        }
        ((UsageStatusFragment2) presenter).showLoaded(false);
        return true;
    }

    /**
     * forced reloads the meter and the packages even when the session has them; showOverlay covers
     * the pages while loading. The daily usage is always fetched, and the pages are redrawn at the end.
     */
    public void refreshAll(boolean forced, boolean showOverlay) {
        noInternetShown = false;
        ((UsageStatusFragment2) presenter).showLoading(showOverlay);
        if (forced || SessionManager.getInstance().getUsageMeterInfo() == null) {
            fetchUsageMeter(forced);
        } else {
            fetchBandwidthPackages(forced);
        }
    }

    public void fetchUsageMeter(final boolean forced) {
        ((ServiceLocator) serviceLocator).getBandwidthService().getUsageMeterInfo(new HNSInput()).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                SessionManager.getInstance().setUsageMeterInfo((UsageMeterInfoEntity) result);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getUsageMeterInfo2 API", "Success");
                fetchBandwidthPackages(forced);
            }

            @Override
            public void onFailure(String message, int code) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getUsageMeterInfo2 API", "Failure");
                fetchBandwidthPackages(forced);
            }
        });
    }

    /**
     * A failure leaves the packages unset; the graph is fetched either way.
     */
    public void fetchBandwidthPackages(boolean forced) {
        if (!forced && SessionManager.getInstance().getPackages() != null) {
            fetchUsageGraph();
            return;
        }
        ((ServiceLocator) serviceLocator).getBandwidthService().retrieveBandwidthPackages(new HNSInput()).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                SessionManager.getInstance().setPackages((PackagesEntity) result);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getBandwidthInfo API", "Success");
                fetchUsageGraph();
            }

            @Override
            public void onFailure(String message, int code) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getBandwidthInfo API", "Failure");
                fetchUsageGraph();
            }
        });
    }

    /**
     * Asks for the current cycle (its dates come from the last answer, when there was one); the
     * answer carries both cycles.
     */
    public void fetchUsageGraph() {
        DailyUsageInput input = new DailyUsageInput();
        UsageAllowanceListEntity last = SessionManager.getInstance().getUsageAllowance();
        if (last != null) {
            input.setStartDate(last.getCurrentCycleStart());
            input.setEndDate(last.getCurrentCycleEnd());
        }
        ((ServiceLocator) serviceLocator).getUsageService().getUsageGraph(input).enqueue(new ApiCallback(this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                SessionManager.getInstance().setUsageAllowance((UsageAllowanceListEntity) result);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getUsageGraph API", "Success");
                ((UsageStatusFragment2) presenter).refreshData(true);
            }

            @Override
            public void onFailure(String message, int code) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(UsageStatusActivity.this, "getUsageGraph API", "Failure");
                ((UsageStatusFragment2) presenter).refreshData(false);
                showStatusDialog(message, true);
            }
        });
    }

    public void openBuyTokens() {
        startActivityForResult(new Intent(this, PurchaseTokenActivity.class), REQUEST_BUY_TOKENS);
    }

    /**
     * Opens the full-screen graph of the month on screen.
     */
    public void openFullScreenGraph() {
        if (graphOpen || !isAttached()) {
            return;
        }
        graphOpen = true;
        Intent intent = new Intent(this, FullScreenGraphActivity.class);
        intent.putExtra("is_previous_month", !((UsageStatusFragment2) presenter).isCurrentMonthSelected());
        startActivityForResult(intent, REQUEST_FULL_SCREEN_GRAPH);
    }

    @Override
    public void onStateChanged(int rotation) {
        if (AppHelper.isLandscapeRotation(rotation)) {
            openFullScreenGraph();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FULL_SCREEN_GRAPH) {
            graphOpen = false;
            if (resultCode == Activity.RESULT_OK && data != null) {
                ((UsageStatusFragment2) presenter).selectTab(data.getBooleanExtra("is_previous_month", false) ? 0 : 1);
            }
        } else if (requestCode == REQUEST_BUY_TOKENS && resultCode == Activity.RESULT_OK) {
            refreshAll(true, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        NetworkMonitor.getInstance().addListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        NetworkMonitor.getInstance().removeListener(this);
    }
}
