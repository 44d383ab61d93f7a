/*
 * Runs a notification settings screen that loads and saves the user's notification preferences
 * through the notification service and shows them in a NotificationSettingsFragment presenter. On
 * create, an SME account that is not a child account only gets help text. Any other account clears
 * the cached preferences when offline and then loads settings. Fetched or saved preferences are
 * cached in SessionManager before the presenter sees them. The finishOnSave flag ties a back press
 * with unsaved changes to the save dialog, so the screen closes only after the update message is
 * dismissed.
 */
package com.peldeza.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.GatewayInfoEntity;
import com.peldeza.entities.PreferenceCategory;
import com.peldeza.entities.PreferencesEntity;
import com.peldeza.entities.input.HNSInput;
import com.peldeza.entities.input.PreferencesInput;

import java.util.List;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.CollectionUtils;
import unnamed.ErrorInfo;
import unnamed.NetworkUtils;
import unnamed.NotificationSettingsFragment;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class NotificationSettingsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {
    /**
     * Set only by onBackPressed when the presenter reports unsaved changes, and cleared by the
     * update message callback just before it calls finish, so saves started any other way leave
     * the screen open.
     */
    public boolean finishOnSave;

    /**
     * The gateway request is only started when the session has no gateway info, and the
     * preferences request is started right after it without waiting for the gateway callback.
     */
    public void loadSettings() {
        // load gateway info first if it is not available
        if (SessionManager.getInstance().getGatewayInfo() == null) {
            fetchGatewayInfo();
        }

        fetchPreferences();
    }

    public void fetchGatewayInfo() {
        // call API
        ((ServiceLocator) serviceLocator).getBandwidthService().getGatewayInfo(new HNSInput()).enqueue(new ApiCallback(NotificationSettingsActivity.this, this, NotificationSettingsActivity.this) {
            @Override
            public void onSuccess(Object result, int code) {
                // On success the result is cached in the session for later screens; this activity
                // does not read it again here.
                GatewayInfoEntity infoEntity = (GatewayInfoEntity) result;

                // store the fetch gateway info in session manager
                SessionManager.getInstance().setGatewayInfo(infoEntity);
                AnalyticsLogger.getInstance().logEventWithStatusDetail(NotificationSettingsActivity.this.getActivity(), "getGatewayInfo API", "Success");
            }

            @Override
            public void onFailure(String message, int code) {
                AnalyticsLogger.getInstance().logEventWithStatusDetail(NotificationSettingsActivity.this.getActivity(), "getGatewayInfo API", "Failure");
            }

        });
    }

    public void fetchPreferences() {
        // call API
        ((ServiceLocator) serviceLocator).getNotificationService().retrievePreferences(new HNSInput()).enqueue(new ApiCallback(NotificationSettingsActivity.this, this, NotificationSettingsActivity.this) {
            @Override
            public void onSuccess(Object result, int code) {
                PreferencesEntity preferencesEntity = (PreferencesEntity) result;
                // Contact mobile and email sent to analytics come from the server's response, not
                // from the form.
                trackPreferencesEvent("Notification Settings", "Success", preferencesEntity.getContactMobile(), preferencesEntity.getContactEmail());
                // The session is updated before the presenter is loaded, so the session and the
                // screen hold the same entity.
                SessionManager.getInstance().setPreferences(preferencesEntity);
                ((NotificationSettingsFragment) presenter).loadPreferences(preferencesEntity);
            }

            @Override
            public void onFailure(String message, int code) {
                // Failure logs empty contacts, then re-enables the presenter so the user can retry
                // after the dialog.
                trackPreferencesEvent("Notification Settings", "Failure", "", "");
                showStatusDialog(message, true);
                ((NotificationSettingsFragment) presenter).setEnabledAndRebuild(true);
            }
        });
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    public void showUpdateMessage(String message) {
        // An empty or null message falls back to the default update text; savePreferences passes
        // that same resource, so the fallback only matters for other callers.
        showMessageDialogWithListener(TextUtils.isEmpty(message) ? getString(R.string.message_notification_settings_update) : message, "", result -> {

            if (finishOnSave) {
                finishOnSave = false;
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // With unsaved changes, the back press opens the save dialog instead of leaving, and
        // finishOnSave marks that the screen should close once the save is confirmed.
        if (((NotificationSettingsFragment) presenter).hasUnsavedChanges()) {
            finishOnSave = true;
            ((NotificationSettingsFragment) presenter).showSaveDialog();
        } else super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The SME non-child branch shows help text and loads no settings at all.
        if (SessionManager.getInstance().isSmeAccount() && !SessionManager.getInstance().isChildAccount()) {
            // display help text
            ((NotificationSettingsFragment) presenter).showHelpText();
        } else {
            // check network and remove last saved value
            if ((!NetworkUtils.isNetworkAvailable(this))) {
                // When offline, the cached preferences are dropped, so the session keeps no
                // earlier values while the request fails.
                SessionManager.getInstance().setPreferences(null);
            }
            loadSettings();
        }
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new NotificationSettingsFragment(viewContext);
    }

    @Override
    public void onRequestFinished(boolean loading) {
        ((NotificationSettingsFragment) presenter).onSaveComplete(loading);
    }

    @Override
    public void onRequestStarted() {
        ((NotificationSettingsFragment) presenter).startLoading();
    }

    public final void trackPreferencesEvent(String eventName, String outcome, String mobile, String email) {
        AnalyticsLogger.getInstance().logEventWithContacts(NotificationSettingsActivity.this, eventName, outcome, mobile, email);
    }

    public void savePreferences(String mobile, String email, List<PreferenceCategory> preferenceCategories) {
        // Null or empty categories return at once, with no request, analytics or presenter update.
        if (CollectionUtils.isEmpty(preferenceCategories))
            return;

        PreferencesInput preferencesInput = new PreferencesInput(mobile, email, preferenceCategories, false);

        ((ServiceLocator) serviceLocator).getNotificationService().updatePreferences(preferencesInput).enqueue(new ApiCallback(NotificationSettingsActivity.this, this, NotificationSettingsActivity.this) {
            @Override
            public void onSuccess(Object result, int code) {
                PreferencesEntity preferencesEntity = (PreferencesEntity) result;
                // The save is logged with the contacts the server returned.
                trackPreferencesEvent("Save Notification Settings", "Success", preferencesEntity.getContactMobile(), preferencesEntity.getContactEmail());

                SessionManager.getInstance().setPreferences(preferencesEntity);
                // The confirmation is shown and the preferences are fetched again, so the
                // presenter ends up with the server's stored values rather than the form's.
                showUpdateMessage(getString(R.string.message_notification_settings_update));
                // reload the preferences
                fetchPreferences();
                ((NotificationSettingsFragment) presenter).setEnabledAndRebuild(true);
            }

            @Override
            public void onFailure(String message, int code) {
                ((NotificationSettingsFragment) presenter).setEnabledAndRebuild(true);
                // Failure logs the mobile and email the user submitted, because no server entity
                // exists.
                trackPreferencesEvent("Save Notification Settings", "Failure", mobile, email);
                showStatusDialog(message, true);
            }
        });
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContext) {
        ((NotificationSettingsFragment) presenter).setEnabledAndRebuild(true);
        showStatusDialog(getString(R.string.no_internet_connection), true);
        // Network errors end loading through the same path as a finished request; returning true
        // tells the caller the error was handled here.
        onRequestFinished(false);
        return true;
    }
}
