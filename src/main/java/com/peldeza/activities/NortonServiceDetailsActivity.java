/*
 * Shows a premium service passed in the intent under "PremiumService" and keeps its download PIN
 * current from the session, on create and on every resume. It can also remove the service through
 * the API. A successful removal shows a dialog whose answer goes back, and onBackPressed reports
 * RESULT_OK once resultChanged is set. Network errors show one no-internet dialog until the next
 * request finishes.
 */
package com.peldeza.activities;

import android.app.Activity;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.PremiumServiceEntity;
import com.peldeza.entities.input.NortonServiceInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.NortonServiceDetailsView;
import unnamed.PresenterView;
import unnamed.ResultListener;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

/**
 * <p>
 * Activity which displays the Norton Service information.
 * </p>
 */
public class NortonServiceDetailsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    /**
     * Null when the intent has no "PremiumService" extra; removeNorton and trackNortonEvent then
     * do nothing.
     */
    public PremiumServiceEntity service;

    /**
     * Set after a successful removal; onBackPressed turns it into RESULT_OK, and RESULT_CANCELED
     * otherwise.
     */
    public boolean resultChanged;

    /**
     * Reset in onRequestFinished, so one no-internet dialog can appear per request.
     */
    public boolean errorShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            service = (PremiumServiceEntity) getIntent().getParcelableExtra("PremiumService");
        }

        ((NortonServiceDetailsView) presenter).showServiceDetails(service);
        loadDownloadPin();
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public String getScreenTitle() {
        return getString(R.string.norton_security);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume as well as in onCreate, so the PIN also reflects session services
        // updated while another screen was in front.
        loadDownloadPin();
    }

    @Override
    public void onRequestFinished(boolean isLoading) {
        ((NortonServiceDetailsView) presenter).setProgressVisible(isLoading);
        // Clearing the flag here lets the next failed request show its own no-internet dialog.
        errorShown = false;
    }

    @Override
    public void onRequestStarted() {
        ((NortonServiceDetailsView) presenter).refresh();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new NortonServiceDetailsView(viewContext);
    }

    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        if (!errorShown) {
            errorShown = true;
            showStatusDialog(getString(R.string.no_internet_connection), true);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResult(resultChanged ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        super.onBackPressed();
    }

    public final void loadDownloadPin() {
        // Does nothing when the session has no services loaded, leaving the PIN already shown.
        if (SessionManager.getInstance().getServices() != null) {
            ((NortonServiceDetailsView) presenter).setPinCode(SessionManager.getInstance().getServices().getNortonDownloadPin());
        }
    }

    /**
     * Removes the Norton service
     */
    public void removeNorton() {
        if (service != null && service.isNorton()) {
            // Sends the account SAN, an empty string when profile or account info is missing,
            // together with the service's plan.
            final NortonServiceInput input = new NortonServiceInput(getSanNumber(),
                    service.isNorton() ? service.getNortonPlan() : "");

            ((ServiceLocator) serviceLocator).getMyService().removeNorton(input)
                    .enqueue(new ApiCallback(this, this, this) {
                        @Override
                        public void onSuccess(Object data, int responseCode) {
                            // Logs the removal status first, then shows the result dialog;
                            // resultChanged is what onBackPressed turns into RESULT_OK.
                            trackNortonEvent("Success");
                            AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                            NortonServiceDetailsActivity.this.getActivity();
                            analyticsLogger.logEventWithStatusDetail(
                                    NortonServiceDetailsActivity.this,
                                    "Remove Norton",
                                    "Success"
                            );
                            closeScreen();
                            resultChanged = true;
                        }

                        @Override
                        public void onFailure(String errorMessage, int errorCode) {
                            trackNortonEvent("Failure");
                            showStatusDialog(errorMessage, true);
                            AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                            NortonServiceDetailsActivity.this.getActivity();
                            analyticsLogger.logEventWithStatusDetail(
                                    NortonServiceDetailsActivity.this,
                                    "Remove Norton",
                                    "Failure"
                            );
                        }
                    });
        }
    }

    /**
     * Shows the result dialog and goes back when it is answered.
     */
    public void closeScreen() {
        getActivity();
        // Both answers to the dialog go back, so the screen closes whichever the user picks.
        showOptimizeDialog(new ResultListener() {
            @Override
            public void onSuccess(String response) {
                onBackPressed();
            }

            @Override
            public void onFailure(String error) {
                onBackPressed();
            }
        });
    }

    public final String getSanNumber() {
        String sanNumber = "";
        // Returns an empty string unless both the profile and its account info exist.
        if (SessionManager.getInstance().getProfile() != null
                && SessionManager.getInstance().getProfile().getAccountInfo() != null
                && SessionManager.getInstance().getProfile() != null) {
            sanNumber = SessionManager.getInstance().getProfile().getAccountInfo().getSan();
        }
        return sanNumber;
    }

    public final void trackNortonEvent(String status) {
        if (service == null) {
            return;
        }

        // Joins name and option with a space, e.g. name "Security" and option "Plus" give
        // "Security Plus".
        final String serviceIdentifier = String.format(
                "%s %s",
                service.getName(),
                service.getOptionName()
        );
        AnalyticsLogger.getInstance().logRemoveService(
                NortonServiceDetailsActivity.this,
                serviceIdentifier,
                status);
    }
}
