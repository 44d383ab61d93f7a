/*
 * Shows the user's billing plans, taken either from the list cached in SessionManager or from the
 * billing service. onResume fetches from the network only when the session's wired flag is set,
 * and a successful fetch clears that flag, caches the list and hands it to the presenter. Each
 * request outcome is reported to AnalyticsLogger, and a failure or a null result puts the
 * presenter into its empty state.
 */
package com.peldeza.activities;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.input.HNSInput;

import unnamed.BaseFragment;
import unnamed.BillingPlansPresenter;
import unnamed.ViewContext;
import unnamed.PresenterView;
import unnamed.ActivityCallbacks;
import unnamed.BaseActivity3;
import unnamed.SessionManager;
import unnamed.ErrorInfo;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.ServiceLocator;

public class PlansActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

  @Override public boolean requiresConnection() {
    return true;
  }

  @Override public String getScreenTitle() {
    return getString(R.string.my_services_title);
  }

  @Override public void onResume() {
    super.onResume();
    // This passes fromResume as true, so the cache is bypassed; when the flag is clear, resuming
    // loads nothing.
    if (SessionManager.getInstance().isWiredFlag()) {
      loadBillingPlans(true);
    }
  }

  @Override public BaseFragment createPresenter(ViewContext viewContext) {
    return new BillingPlansPresenter(viewContext);
  }

  @Override public void onRequestFinished(boolean hasData) {
    hideProgress();
  }

  @Override public void onRequestStarted() {
    showProgress();
  }

  /**
   * With fromResume set to true, a request is always made; with false, a cached list is shown
   * instead if one exists.
   */
  public void loadBillingPlans(boolean fromResume) {

    // Cache hit: the stored list goes straight to the presenter and no request or progress
    // happens.
    if (!fromResume && SessionManager.getInstance().getBillingPlans() != null) {
      ((BillingPlansPresenter) presenter).showPlans(SessionManager.getInstance().getBillingPlans());
      return;
    }

    ((ServiceLocator) serviceLocator).getBillingService().getBillingPlans(new HNSInput())
        .enqueue(new ApiCallback(this, this, this) {
      @Override public void onSuccess(Object result, int status) {
        // Clearing the flag stops later resumes from refetching until the flag is set again.
        SessionManager.getInstance().setWiredFlag(false);
        AnalyticsLogger logger = AnalyticsLogger.getInstance();
        PlansActivity.this.hideProgress();
        logger.logEventWithStatusDetail(PlansActivity.this, "BillingPlansListing", "Success");

        // A null body still counts as a success for analytics, but nothing is cached, so any list
        // stored earlier stays in the session.
        if (result == null) {
          ((BillingPlansPresenter) presenter).setEmptyState(false);
          return;
        }

        BillingPlanList billingPlanList = (BillingPlanList) result;
        // The list is cached first and then read back from the session for the presenter, so the
        // screen and the cache hold the same object.
        SessionManager.getInstance().setBillingPlans(billingPlanList);
        ((BillingPlansPresenter) presenter).showPlans(SessionManager.getInstance().getBillingPlans());

        // The selected-plan event is sent only when the response marks a plan as selected.
        if (billingPlanList.getSelectedPlan() != null) {
          AnalyticsLogger.getInstance().logSelectedPlan(PlansActivity.this,
              billingPlanList.getSelectedPlan().getName(), "Success");
        }
      }

      @Override public void onFailure(String errorMessage, int status) {
        showStatusDialog(errorMessage, true);
        AnalyticsLogger logger = AnalyticsLogger.getInstance();
        PlansActivity.this.hideProgress();
        logger.logEventWithStatusDetail(PlansActivity.this, "BillingPlansListing", "Failure");
        AnalyticsLogger planLogger = AnalyticsLogger.getInstance();
        PlansActivity.this.hideProgress();
        // On failure, the selected-plan event is still sent, with an empty plan name and a
        // "Failure" status.
        planLogger.logSelectedPlan(PlansActivity.this, "", "Failure");
        ((BillingPlansPresenter) presenter).setEmptyState(false);
      }
    });
  }

  @Override
  public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback task, ViewContext context) {
    // Reports the missing connection and hides loading through onRequestFinished. It always
    // returns true.
    showStatusDialog(getString(R.string.no_internet_connection), true);
    onRequestFinished(false);
    return true;
  }
}
