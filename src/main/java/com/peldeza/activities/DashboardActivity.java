/*
 * Hosts the main dashboard screen behind a NavigationDrawerPresenter, and most of its public
 * methods forward to that presenter by casting the shared presenter field. Screen rotation is
 * driven from three listeners that onCreate registers and onDestroy removes: a content observer on
 * the system auto-rotate setting and two local broadcast receivers. The observer can force
 * portrait, while the receivers only unlock sensor rotation, and only when auto-rotate is on and a
 * user is signed in. onCreate also starts an asynchronous profile fetch whose result goes into
 * SessionManager and the presenter. Navigation helpers close the drawer, start the target screen
 * and send an analytics event, whose Source comes from sourceScreen.
 */
package com.peldeza.activities;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.AnnouncementEntity;
import com.peldeza.entities.ProfileEntity;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.AppHelper;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.BaseView;
import unnamed.ErrorInfo;
import com.google.gson.JsonObject;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.NavigationDrawerPresenter;
import unnamed.Preferences;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class DashboardActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {
    /**
     * Set from the is_previous_month extra of each daily_data_usage broadcast, with false passed
     * as the default.
     */
    public boolean isLoading;
    /**
     * Read from the source_screen extra when the presenter is created. A null or empty value makes
     * buildAnalyticsParams report Open App.
     */
    public String sourceScreen;
	
    public final ContentObserver orientationObserver;
    public final BroadcastReceiver previousMonthReceiver;
    public final BroadcastReceiver packagesReceiver;

	
	
	/**
	 * All three listeners are built here so they can be final. The same instances are registered
	 * in onCreate and unregistered in onDestroy. The new Handler is bound to the looper of the
	 * thread constructing the activity, and that is where onChange is delivered.
	 */
	public DashboardActivity() {
		Handler handler = new Handler();
        this.orientationObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Runs when the auto-rotate setting changes. Orientation 4 (sensor) is set when
                // auto-rotate is on and a user is signed in, otherwise 1 (portrait), so turning
                // auto-rotate off locks the screen upright.
                if (DashboardActivity.this.isConnectedAndSignedIn()) {
                    DashboardActivity.this.getActivity();
                    DashboardActivity.this.setRequestedOrientation(4);
                } else {
                    DashboardActivity.this.getActivity();
                    DashboardActivity.this.setRequestedOrientation(1);
                }
            }
        };
        this.previousMonthReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    DashboardActivity.this.isLoading = DashboardActivity.this.hasBooleanExtra(intent, "is_previous_month", false);
                    // Unlike the observer, this receiver never forces portrait. It only unlocks
                    // sensor rotation when the condition holds.
                    if (DashboardActivity.this.isConnectedAndSignedIn()) {
                        DashboardActivity.this.getActivity();
                        DashboardActivity.this.setRequestedOrientation(4);
                    }
                }
            }
        };
        this.packagesReceiver = new BroadcastReceiver(){

            @Override
            public void onReceive(Context context, Intent intent) {
                // Needs a non-null intent that carries a packages_entity extra. Only the extra's
                // presence matters; its value is never read.
                if (intent != null && intent.hasExtra("packages_entity") && DashboardActivity.this.isConnectedAndSignedIn()) {
                    DashboardActivity.this.getActivity();
                    DashboardActivity.this.setRequestedOrientation(4);
                }
            }
        };
    }

	
    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        // onNewIntent does not update this value, so it keeps the source of the first launch.
        this.sourceScreen = this.getIntent().getStringExtra("source_screen");
        return new NavigationDrawerPresenter(viewContext);
    }
	
    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        this.showStatusDialog(this.getString(R.string.no_internet_connection), true);
        hideProgress();
        return true;
    }
	

    /**
     * True only when the system auto-rotate setting is on and SessionManager holds a user. Both
     * are checked fresh on every call.
     */
    public boolean isConnectedAndSignedIn() {
        if (AppHelper.isAutoRotateEnabled(this.getApplicationContext()) && SessionManager.getInstance().getUser() != null) {
            return true;
        }
        return false;
    }

    public void showMessage(String message) {
        ((NavigationDrawerPresenter)this.presenter).setProgressMessage(message);
    }
	
    /**
     * One flag drives both the overlay and the drawer lock, so showing the spinner also locks the
     * drawer and hiding it unlocks it.
     */
    public void setLoadingState(boolean visible) {
        this.setSpinnerVisible(visible);
        this.setContentVisible(visible);
    }
	
    public void setSpinnerVisible(boolean visible) {
        ((NavigationDrawerPresenter)this.presenter).setTransparentOverlayVisible(visible);
    }

    public void setContentVisible(boolean visible) {
        ((NavigationDrawerPresenter)this.presenter).setDrawerLocked(visible);
    }

    public void showContent() {
        ((NavigationDrawerPresenter)this.presenter).hideOverlay();
    }
	

    /**
     * The only presenter access in this class that checks for a null presenter first. When a
     * presenter exists, it hides progress and re-enables the tab widget.
     */
    public void reload() {
        if (this.presenter == null) {
            return;
        }
        this.hideProgress();
        ((NavigationDrawerPresenter)this.presenter).setTabWidgetEnabled(true);
    }

    public boolean hasPendingUpdates() {
        return ((NavigationDrawerPresenter)this.presenter).isDrawerClosed();
    }

    /**
     * Cancels requests first and then disables the tab widget, the same end state that onPause
     * leaves.
     */
    public void pauseUpdates() {
        this.cancelRequests();
        ((NavigationDrawerPresenter)this.presenter).setTabWidgetEnabled(false);
    }
	
	
    public void refreshData() {
        ((NavigationDrawerPresenter)this.presenter).hideArcMenu();
    }

    public void stopRefresh() {
        ((NavigationDrawerPresenter)this.presenter).showOverlay();
    }
	
	
    public void populateMenuItems() {
        ((NavigationDrawerPresenter)this.presenter).populateMenu();
    }
	

    /**
     * Null input does nothing, and a null button list counts as zero buttons. For example, an
     * announcement with an image link and three buttons logs true and 3 with its title. The detail
     * screen then opens with the entity under AnnouncementDetails.
     */
    public void openAnnouncement(AnnouncementEntity announcementEntity) {
        int buttonCount;
        if (announcementEntity == null) {
            return;
        }
        if (announcementEntity.getButtonEntityList() == null) {
            buttonCount = 0;
        } else {
            buttonCount = announcementEntity.getButtonEntityList().size();
        }
        AnalyticsLogger.getInstance().logAnnouncementDetail(this, !TextUtils.isEmpty(announcementEntity.getImageLink()), buttonCount, announcementEntity.getTitle());
        this.getActivity();
        Intent intent = new Intent(this, AnnouncementDetailActivity.class);
        intent.putExtra("AnnouncementDetails", announcementEntity);
        this.startActivity(intent);
    }
	
	
    @Override
    public void onRequestFinished(boolean loading) {
        this.hideProgress();
        ((NavigationDrawerPresenter)this.presenter).hideOverlay();
    }
	
	
    @Override
    public void onRequestStarted() {
        // Each request start calls cancelRequests and then shows the overlay that
        // onRequestFinished hides.
        this.cancelRequests();
        ((NavigationDrawerPresenter)this.presenter).showOverlay();
    }
	
	
    @Override
    public void onCreate(Bundle bundle) {
        // applyTheme runs before super.onCreate, so its effect is in place before the base class's
        // creation logic runs.
        this.applyTheme();
        super.onCreate(bundle);
        this.fetchProfile();
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);
        localBroadcaster.registerReceiver(this.previousMonthReceiver, new IntentFilter("daily_data_usage"));
        localBroadcaster.registerReceiver(this.packagesReceiver, new IntentFilter("packages_entity"));
        // Passing true also matches descendant URIs of the auto-rotate setting.
        this.getContentResolver().registerContentObserver(Settings.System.getUriFor("accelerometer_rotation"), true, this.orientationObserver);
    }
	

    @Override
    public void onPostResume() {
        super.onPostResume();
        this.trackScreenView();
    }
	
	
    @Override
    public void onResume() {
        super.onResume();
        ((NavigationDrawerPresenter)this.presenter).setTabWidgetEnabled(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((NavigationDrawerPresenter)this.presenter).setTabWidgetEnabled(false);
    }
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each listener registered in onCreate is removed here. One left registered would keep
        // delivering callbacks to a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.previousMonthReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(this.packagesReceiver);
        this.getContentResolver().unregisterContentObserver(this.orientationObserver);
        ((NavigationDrawerPresenter)this.presenter).dismissHelpOverlay();
        AnalyticsLogger.getInstance().flushAnalytics(this);
        // When isShowHelpMain was never stored, the default true applies and the data prompt is
        // re-enabled.
        if (Preferences.getBoolean(this, "isShowHelpMain", true)) {
            SessionManager.getInstance().setDataPromptEnabled(true);
        }
    }
	
	
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent keeps returning the original launch intent, so the flag is copied into it for
        // later reads before switching to the System Performance tab.
        if (intent.hasExtra("sdtTabSystemPerformance")) {
            this.getIntent().putExtra("sdtTabSystemPerformance", true);
            ((NavigationDrawerPresenter)this.presenter).selectTab("System Performance");
            // The allowance check runs only inside this branch, and only when
            // isCourtesyNoticeNeeded is true.
            if (intent.getBooleanExtra("isCourtesyNoticeNeeded", false)) {
                this.getActivity();
                AppHelper.checkDataAllowance(this);
            }
        }
    }
	
	
	/**
	 * On success, the profile is stored in SessionManager, handed to the presenter and logged as
	 * Success. On failure, only Failure is logged and any earlier stored profile is left as it
	 * was.
	 */
	public final void fetchProfile() {
        ((ServiceLocator)this.serviceLocator).getProfileService().getProfile(new HNSInput()).enqueue(new ApiCallback(this, null, null){

            @Override
            public void onSuccess(Object result, int code) {
                ProfileEntity profileEntity = (ProfileEntity) result;
                SessionManager.getInstance().setProfile(profileEntity);
                ((NavigationDrawerPresenter)DashboardActivity.this.presenter).updateProfile(profileEntity);
                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = DashboardActivity.this;
                view.getActivity();
                analyticsLogger.logEventWithStatusDetail(view, "getProfile API", "Success");
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                BaseView view = DashboardActivity.this;
                view.getActivity();
                analyticsLogger.logEventWithStatusDetail(view, "getProfile API", "Failure");
            }

        });
    }
	

    public String getSourceScreen() {
        return this.sourceScreen;
    }

    public void setSourceScreen(String sourceScreen) {
        this.sourceScreen = sourceScreen;
    }

    /**
     * All three outcomes end in endSession: success, failure, or the network-error view passed to
     * ApiCallback. The local session is therefore cleared whatever the server replies.
     */
    public void logout() {
        ((ServiceLocator)this.serviceLocator).getAuthService().logoutUser(new HNSInput()).enqueue(new ApiCallback(this, this, new PresenterView() {

            @Override
            public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
                DashboardActivity.this.endSession();
                return true;
            }

        }){

            @Override
            public void onSuccess(Object result, int code) {
                DashboardActivity.this.endSession();
            }

            @Override
            public void onFailure(String errorMessage, int code) {
                DashboardActivity.this.endSession();
            }

        });
    }

	
    public void openChatFromBell() {
        // Acts only when the session is not resumed and a chat is active; otherwise the bell tap
        // does nothing.
        if (!SessionManager.getInstance().isResumed() && SessionManager.getInstance().isChatActive()) {
            this.getActivity();
            Intent intent = new Intent(this, ChatActivity.class);
            this.startActivity(intent);
            NotificationManager notificationManager = (NotificationManager)this.getSystemService("notification");
            if (notificationManager != null) {
                // Clears every notification this app has posted. On API 26 and above, where
                // notification channels exist, it also deletes the chat channel.
                notificationManager.cancelAll();
                if (Build.VERSION.SDK_INT >= 26) {
                    notificationManager.deleteNotificationChannel(this.getString(R.string.chat_notification_channel_id));
                }
            }
            AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
            this.getActivity();
            analyticsLogger.sendEvent(this, "Bell icon", null);
        }
    }
	
    public void endSession() {
        // Cached entities are cleared before the app restarts at the splash screen.
        SessionManager.getInstance().clearCachedEntities();
        restartWithSplash(false);
    }
	
	
    public JsonObject buildAnalyticsParams() {
        JsonObject eventParams = new JsonObject();
        // A null or empty sourceScreen becomes Open App, so a plain launch gives {"Source":"Open
        // App"}.
        String source = TextUtils.isEmpty(this.sourceScreen) ? "Open App" : this.sourceScreen;
        eventParams.addProperty("Source", source);
        return eventParams;
    }
	
	
    public final void trackScreenView() {
        AnalyticsLogger.getInstance().handlePendingAction(this);
    }
	
	public void launchActivity(Class<?> cls, String eventName, JsonObject eventParams) {
        // A null class returns without starting anything or logging.
        if (cls == null) {
            return;
        }
        Intent intent = new Intent(this, cls);
        this.launchIntent(intent, eventName, eventParams);
    }
	public void launchIntent(Intent intent, String eventName, JsonObject eventParams) {
        ((NavigationDrawerPresenter)this.presenter).closeDrawer();
        this.startActivity(intent);
        AnalyticsLogger.getInstance().sendEvent(this, eventName, eventParams);
    }
}
