/*
 * Shows the customer's tickets. onCreate logs the screen view and requests the ticket list; a
 * success goes to the TicketsPresenter and a failure to a status dialog, and each outcome is
 * logged to analytics. Network errors show the no-internet dialog at most once.
 */
package com.peldeza.activities;

import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.TicketListEntity;
import com.peldeza.entities.input.HNSInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.ErrorInfo;
import unnamed.PresenterView;
import unnamed.ServiceLocator;
import unnamed.TicketsPresenter;
import unnamed.ViewContext;

/**
 * <p>
 * Activity which displays the list of customer tickets in the MyTickets module.
 * </p>
 */
public class MyTicketsActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    /**
     * Set on the first network error and not reset anywhere in this class, so the no-internet
     * dialog appears at most once per activity instance.
     */
    public boolean errorShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsLogger.getInstance().logScreenView(this, "My Tickets");
        loadCustomerTickets();
    }

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public void onRequestFinished(boolean isLoading) {
        // Hides the base progress and the presenter's progress together, whatever isLoading is.
        hideProgress();
        ((TicketsPresenter) presenter).setProgressVisible(false);
    }

    @Override
    public void onRequestStarted() {
        // Shows the base progress indicator and hands the refresh to the presenter.
        showProgress();
        ((TicketsPresenter) presenter).refreshTickets();
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new TicketsPresenter(viewContext);
    }

    @Override
    public boolean onNetworkError(ErrorInfo error, ApiCallback callback, ViewContext viewContext) {
        // Later network errors still return true but show nothing.
        if (!errorShown) {
            errorShown = true;
            showStatusDialog(getString(R.string.no_internet_connection), true);
        }
        return true;
    }

    /**
     * Makes an API call to retrieve the customer tickets.
     */
    public void loadCustomerTickets() {
        ((ServiceLocator) getServiceLocator())
                .getCustomerService()
                .getCustomerTickets(new HNSInput())
                .enqueue(new ApiCallback(this, this, this) {

                    @Override
                    public void onSuccess(Object data, int responseCode) {
                        // The response is cast straight to TicketListEntity and handed to the
                        // presenter before the success event is logged.
                        TicketListEntity entity = (TicketListEntity) data;
                        ((TicketsPresenter) presenter).showTickets(entity);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        MyTicketsActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                MyTicketsActivity.this,
                                "Customer Tickets Listing",
                                "Success"
                        );
                    }

                    @Override
                    public void onFailure(String errorMessage, int errorCode) {
                        // Shows the error message as received and logs the failure event.
                        showStatusDialog(errorMessage, true);
                        AnalyticsLogger analyticsLogger = AnalyticsLogger.getInstance();
                        MyTicketsActivity.this.getActivity();
                        analyticsLogger.logEventWithStatusDetail(
                                MyTicketsActivity.this,
                                "Customer Tickets Listing",
                                "Failure"
                        );
                    }

                });


    }
}
