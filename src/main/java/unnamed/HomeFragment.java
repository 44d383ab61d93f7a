/*
 * Loads billing, balance, bandwidth, usage, announcement, video and device-type data into the
 * SessionManager singleton, and finishes start-up once enough loads have completed. loadAllData
 * records forceRefresh and starts seven loads. Six of them skip the network when forceRefresh is
 * false and their data is already cached, and call handleLoadFailure directly instead.
 * handleLoadFailure counts its calls and acts only from the seventh: it shows content, refreshes
 * the presenter, resets counters and logs user details. Two seconds later it may show the help
 * tutorial or start the SDT service.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.activities.PurchaseTokenActivity;
import com.peldeza.entities.AnnouncementListEntity;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.FusionEntity;
import com.peldeza.entities.PackagesEntity;
import com.peldeza.entities.PeopleEntity;
import com.peldeza.entities.ShopBillingInfoEntity;
import com.peldeza.entities.SubscriberAttributesEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.service.SDTService;

public class HomeFragment extends BaseDialogActivity implements ActivityCallbacks, PresenterView {

    /**
     * Set to NavigationDrawerPresenter.instance on each loadAllData call. It may be null, which
     * loadFusionStatus checks before reporting the fusion result.
     */
    public TutorialVisibilityListener fusionListener;

    /**
     * forceRefresh is read by every cache-aware load to decide whether cached session data may be
     * reused. inactiveMessageShown limits the non-production inactive-user dialog to one showing
     * per fragment instance.
     */
    public boolean forceRefresh,inactiveMessageShown;
    /**
     * Counts handleLoadFailure calls since the last reset. It is reset to 0 only in that method's
     * non-mock branch.
     */
    public int retryCount;
    /**
     * Keeps the no-connection message to one showing until handleLoadFailure clears it.
     */
    public boolean noInternetShown;

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        // Every later cast of presenter to DashboardFragment depends on this returning that type.
        return new DashboardFragment(viewContext);
    }

    @Override
    public void onRequestFinished(boolean isRefreshing) {
        // Each finished request adds one to the count kept by handleLoadFailure.
        handleLoadFailure();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The first load reuses any cached session data. Loads that find their data call
        // handleLoadFailure at once instead of sending a request.
        loadAllData(false, false);
        return view;
    }

    @Override
    public boolean isRefreshable() {
        return true;
    }

    @Override
    public void onRequestStarted() {
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback service, ViewContext viewContext) {
        // Shown only once until reset, and only while the fragment is added, since getString needs
        // an attached context. The method returns true in every case.
        if (!noInternetShown) {
            if (isAdded()) {
                noInternetShown = true;
                showErrorOrSuccess(getString(R.string.no_internet_connection), true);
            }
        }
        return true;
    }

    public void loadAllData(boolean forceRefresh, boolean isRefreshing) {
        // Stored before any load starts, because each cache-aware load reads this field rather
        // than a parameter.
        this.forceRefresh = forceRefresh;
        ((DashboardFragment) presenter).onRefreshStarted(isRefreshing);

        // Update FusionStatus
        fusionListener = NavigationDrawerPresenter.instance;
        // Fusion status has no cache check, so it is requested on every call.
        loadFusionStatus();
        /*API 1 - get Shop Billing Info*/
        loadShopBillingInfo();
        loadCurrentBalance();
        loadBandwidthInfo();
        loadUsageMeterInfo();
        loadAnnouncements();
        loadVideoOptimizationSettings();
    }

    /*API 1 - get Shop Billing Info*/
    public void loadShopBillingInfo() {

        // When reuse is allowed and billing info is cached, the menu is rebuilt from that data.
        // The call then counts toward the handleLoadFailure threshold instead of sending a
        // request.
        if (!forceRefresh && SessionManager.getInstance().getShopBillingInfo() != null) {
            ((DashboardActivity) getActivity()).populateMenuItems();
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getUserDetailsService().getShopBillingInfo(new HNSInput()).enqueue(new ApiCallback<ShopBillingInfoEntity>(this, this, this) {
            @Override
            public void onSuccess(ShopBillingInfoEntity response, int MethodTag) {
                // An empty string stands for no previous status. isStatusChanged compares it with
                // the new response.
                String oldDataStatus = SessionManager.getInstance().getShopBillingInfo() != null ? SessionManager.getInstance().getShopBillingInfo().getHnsStatus() : "";
                if (response.isStatusChanged(oldDataStatus)) {
                    // On a status change the cache is left unchanged, and dismissing the dialog
                    // calls restartWithSplash.
                    showDialog(getString(R.string.error_msg_status_changed),"",
                            isLogout -> {
                                ((BaseActivity3) getActivity()).restartWithSplash(false);
                            }, "", false);
                } else {
                    SessionManager.getInstance().setShopBillingInfo(response.clone());
                    // The cached info and the user generation from the fresh response are both
                    // updated before populateMenuItems runs.
                    SessionManager.getInstance().setUserGeneration(requireContext(), response.isGen5());
                    if (getActivity() != null) {
                        ((DashboardActivity) getActivity()).populateMenuItems();
                    }
                    AnalyticsLogger.getInstance().logEventWithStatusDetail(requireContext(), "ShopBillingInfo", "Success");
                }
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                // Returns early if the fragment is detached. Otherwise the menu is still rebuilt
                // and user generation defaults to false.
                if (getActivity() == null) return;
                ((DashboardActivity) getActivity()).populateMenuItems();
                SessionManager.getInstance().setUserGeneration(getActivity(), false);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "ShopBillingInfo", "Failure");
            }
        });
    }

    /*API 2 - get CurrentBalance*/
    public void loadCurrentBalance() {

        if (!forceRefresh && SessionManager.getInstance().getCurrentBalance() != null) {
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getBillingService().getCurrentBalance(new HNSInput()).enqueue(new ApiCallback<CurrentBalance>(this, this, this) {
            @Override
            public void onSuccess(CurrentBalance response, int MethodTag) {
                SessionManager.getInstance().setCurrentBalance(response);

                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getCurrentBalance API", "Success");
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                // Clearing the cached balance on failure means the next non-forced loadAllData
                // requests it again instead of reusing the old value.
                SessionManager.getInstance().setCurrentBalance((CurrentBalance) null);

                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getCurrentBalance API", "Failure");
            }
        });

    }

    public void loadBandwidthInfo() {
        // Unlike the balance load, a failure here leaves any previously cached packages in place.
        if (!forceRefresh && SessionManager.getInstance().getPackages() != null) {
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getBandwidthService().retrieveBandwidthPackages(new HNSInput()).enqueue(new ApiCallback<PackagesEntity>(this, this, this) {
            @Override
            public void onSuccess(PackagesEntity response, int MethodTag) {
                SessionManager.getInstance().setPackages(response);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getBandwidthInfo API", "Success");
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getBandwidthInfo API", "Failure");
            }
        });
    }

    /*API 3 - get Usage Mtr Info 2*/
    public final void loadUsageMeterInfo() {

        if (!forceRefresh && SessionManager.getInstance().getUsageMeterInfo() != null) {
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getBandwidthService().getUsageMeterInfo(new HNSInput()).enqueue(new ApiCallback<UsageMeterInfoEntity>(this, this, this) {
            @Override
            public void onSuccess(UsageMeterInfoEntity response, int MethodTag) {
                SessionManager.getInstance().setUsageMeterInfo(response);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getUsageMeterInfo2 API", "Success");
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getUsageMeterInfo2 API", "Failure");
            }
        });

    }

    /*API 4 - get Announcements*/
    public void loadAnnouncements() {
        if (!forceRefresh && SessionManager.getInstance().getAnnouncements() != null) {
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getAnnouncementsService()
                .getAnnouncements(new HNSInput())
                .enqueue(new ApiCallback<AnnouncementListEntity>(this, this, this) {
                    @Override
                    public void onSuccess(AnnouncementListEntity response, int tag) {
                        SessionManager.getInstance().setAnnouncements(response);
                        // A null response is counted as zero announcements.
                        trackScreenEvent("Success", response == null ? 0 : response.getList().size());
                    }

                    @Override
                    public void onFailure(String responseString, int statusCode) {
                        trackScreenEvent("Success", 0);
                    }
                });
    }

    /*API 5 - get VideoOptimizationSettings*/
    public void loadVideoOptimizationSettings() {
        if (!forceRefresh && SessionManager.getInstance().getSubscriberAttributes() != null) {
            handleLoadFailure();
            return;
        }

        ((ServiceLocator) serviceLocator).getUsageService().getVideoOptimizationSettings(new HNSInput()).enqueue(new ApiCallback<SubscriberAttributesEntity>(this, this, this) {
            @Override
            public void onSuccess(SubscriberAttributesEntity response, int MethodTag) {
                SessionManager.getInstance().setSubscriberAttributes(response);
                // The snooze timer restarts on each successful fetch of these settings.
                SessionManager.getInstance().startVideoSnoozeTimer();
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getVideoOptimizationSettings API", "Success");
            }

            @Override
            public void onFailure(String responseString, int statusCode) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "getVideoOptimizationSettings API", "Failure");
            }
        });
    }

    public void loadFusionStatus() {
        ((ServiceLocator) serviceLocator).getUserDetailsService()
                .getIsFusion(new HNSInput())
                .enqueue(new ApiCallback<FusionEntity>(this, this,
                        this) {
                    @Override
                    public void onSuccess(FusionEntity responseObject, int MethodTag) {
                        // handleLoadFailure and showHomeTutorialOrSdt read the tablet flag stored
                        // here. Because the request is asynchronous, those reads may see a value
                        // from an earlier load.
                        SessionManager.getInstance().setTablet(responseObject.isFusion());
                        if (fusionListener != null)
                            fusionListener.setTutorialVisible(responseObject.isFusion());
                    }

                    @Override
                    public void onFailure(String responseString, int statusCode) {
                        if (getActivity() == null) return;
                        // On failure the flag defaults to false, unless the fragment is already
                        // detached, in which case nothing is stored.
                        SessionManager.getInstance().setTablet(false);
                    }
                });
    }

    public final void handleLoadFailure() {
        // Calls made while detached return before counting, so they do not advance retryCount.
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // Proceeds only from the seventh call since the last reset
        retryCount++;
        // For example, with all six cache shortcuts taken, the counter reaches 6. One more call,
        // such as onRequestFinished, is needed to reach 7.
        if (retryCount < 7) {
            return;
        }

        // In mock mode an error dialog with the customer care number is shown and retryCount is
        // not reset, so each further call also reaches this branch.
        if (SessionManager.getInstance().isMockMode()) {
            showDialog(String.format("%s %s", getString(R.string.default_api_error_message), SessionManager.getInstance().getCustomerCareNumber()),
                    AccountManager.getInstance().getContactUs().getCustomerContactNumber(),
                    isLogout -> ((BaseActivity3) getActivity()).restartWithSplash(false), "", true);
        } else {
            ((DashboardFragment) presenter).showContent();

            ((DashboardFragment) presenter).refresh();

            // After this reset, the next round of loads needs seven more calls before this block
            // runs again.
            retryCount = 0;
            noInternetShown = false;

            trackUserInfo();
            // Tutorial and SDT checks run two seconds later, and only when the tablet flag is
            // false. The fragment and activity are checked again because either may be gone by
            // then.
            if (!SessionManager.getInstance().isTablet()) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppHelper.isFragmentActive(HomeFragment.this) && AppHelper.isActivityAlive(getActivity())) {
                            showHomeTutorialOrSdt();
                        }
                    }
                }, 2000);
            }
        }
    }

    public final void trackUserInfo() {
        PeopleEntity entity = SessionManager.getInstance().buildPeopleEntity();
        AnalyticsLogger.getInstance().logUserDetails(getActivity(), entity);
        AnalyticsLogger.getInstance().setUserProfile(getActivity(), entity.getUserId());
    }

    public void showHomeTutorialOrSdt() {
        // Nothing is shown to a user who is not logged in.
        if (!SessionManager.getInstance().getUser().isUserLoggedIn()) {
            return;
        }
        // Outside production, the inactive-user dialog replaces the tutorial and SDT check once.
        // Later calls continue past it.
        if (!SessionManager.getInstance().isProduction() && !inactiveMessageShown) {
            String phoneNumber = SessionManager.getInstance().getCustomerCareNumber();
            showDialog(String.format(getString(R.string.msg_user_inactive), phoneNumber), phoneNumber, null, "", false);
            inactiveMessageShown = true;
            return;
        }
        if (!SessionManager.getInstance().isTablet() && SessionManager.getInstance().isDataPromptEnabled()) {
            // The SDT check waits until the help dialog is dismissed.
            boolean isShowHelpMain = DialogUtils.showHelpDialog(getActivity(), R.layout.layout_help_main, "isShowHelpMain", false, new Dismissible() {
                @Override
                public void onDismiss() {
                    runSdtTestIfDue();
                }
            });
            AnalyticsLogger.getInstance().sendEvent(getActivity(), "Home screen tutorial", null);
            // When showHelpDialog returns true, the prompt flag is turned off, so later calls take
            // the direct runSdtTestIfDue branch.
            SessionManager.getInstance().setDataPromptEnabled(!isShowHelpMain);
        } else {
            runSdtTestIfDue();
        }
    }

    public final void runSdtTestIfDue() {
        ((BaseActivity3) getActivity()).initLastActiveTime();
        // Defaults to 0 when no SDT run time has been stored.
        long sdtTimeMilis = Preferences.getLong(getActivity(), "sdtTestTime", 0L);
        if (DateUtils.isExpired(sdtTimeMilis)) {
            startSdtService();
            // Storing the current time after starting the service makes the next expiry check
            // measure from this run.
            Preferences.putLong(getActivity(), "sdtTestTime", DateUtils.getCurrentTimeMillis());
        } else {
            AppHelper.isAutoRotateEnabled(getActivity());
        }
    }

    public final void startSdtService() {
        Intent intent = new Intent(getActivity(), SDTService.class);
        intent.putExtra("isAutoSDTTest", true);
        // From Android O, services started from the background must be started as foreground
        // services. Older versions use a plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ContextCompat.startForegroundService(getActivity(), intent);
        } else {
            getActivity().startService(intent);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter made in createPresenter is released together with the view.
        presenter.destroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 123 forces a full reload whatever the result code.
        if (requestCode == 123) {
            loadAllData(true, true);
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Code 1 is the request code that openPurchaseToken uses, so a successful purchase
                // flow forces a reload with isRefreshing set.
                case 1:
                    loadAllData(true, true);
                    break;
                case 137:
                    // Code 137 passes the user's usage selection to the presenter.
                    applyUsageSelection(data);
                    break;
            }
        }
    }

    public final void applyUsageSelection(Intent data) {
        // Defaults to this month's plan data. Each extra, when present, replaces its default on
        // its own, so an Intent with only usageSelectedType keeps the month default.
        String selectedMonth = getString(R.string.this_month);
        String selectedType = getString(R.string.plan_data);
        if (data != null) {
            if (data.hasExtra("usageSelectedMonth")) {
                selectedMonth = data.getStringExtra("usageSelectedMonth");
            }
            if (data.hasExtra("usageSelectedType")) {
                selectedType = data.getStringExtra("usageSelectedType");
            }
        }
        ((DashboardFragment) presenter).openUsageStatus(selectedType, selectedMonth);
    }

    public void openPurchaseToken() {
        // Request code 1 is matched in onActivityResult to trigger a forced reload.
        startActivityForResult(new Intent(getActivity(), PurchaseTokenActivity.class),1);
    }

    public final void trackScreenEvent(String result, int count) {
        // Used by the announcements load to log its outcome and item count.
        AnalyticsLogger.getInstance().logAnnouncementListing(getContext(), result, count);
    }
}
