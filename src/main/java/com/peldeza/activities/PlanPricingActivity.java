/*
 * Changes the account's billing plan to the plan passed in the "PLAN" extra. The request is built
 * from the plan list cached in SessionManager plus the target plan's name and a promotion flag.
 * The old plan's name is captured for analytics, and the session's wired flag is set from the
 * outcome. On success the server's message, if any, is shown, then the optimize dialog, then the
 * screen goes back. Request start and finish show and hide progress and the presenter's overlay.
 */
package com.peldeza.activities;

import android.text.TextUtils;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.BillingPlan;
import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.HNSEntity;
import com.peldeza.entities.input.BillingPlanInput;

import unnamed.ActivityCallbacks;
import unnamed.AnalyticsLogger;
import unnamed.ApiCallback;
import unnamed.BaseActivity3;
import unnamed.BaseFragment;
import unnamed.CollectionUtils;
import unnamed.ErrorInfo;
import unnamed.PlanPricingFragment;
import unnamed.PresenterView;
import unnamed.ResultListener;
import unnamed.ResultListener2;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.ViewContext;

public class PlanPricingActivity extends BaseActivity3 implements ActivityCallbacks, PresenterView {

    @Override
    public boolean requiresConnection() {
        return true;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new PlanPricingFragment(viewContext);
    }

    public BillingPlan getSelectedBillingPlan() {
        // Returns null when the extra is missing; buildBillingPlanInput then returns an input with
        // no fields set.
        return (BillingPlan) getParcelableExtraValue("PLAN");
    }

    public final void exitAfterPrompt() {
        // The optimize dialog closes the screen whichever way it ends.
        showOptimizeDialog(new ResultListener() {
            @Override
            public void onSuccess(String result) {
                onBackPressed();
            }

            @Override
            public void onFailure(String result) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onNetworkError(ErrorInfo errorInfo, ApiCallback callback, ViewContext viewContextListener) {
        // Progress is hidden here as well, since a network error leaves the loading state on.
        showStatusDialog(getString(R.string.no_internet_connection), true);

        // change state of progress
        hideProgress();
        return true;
    }


    @Override
    public void onRequestFinished(boolean loader) {
        // stop progress
        hideProgress();
        ((PlanPricingFragment) presenter).hideOverlay();
    }

    @Override
    public void onRequestStarted() {
        // start progress
        showProgress();
        ((PlanPricingFragment) presenter).showOverlay();
    }

    public void changePlan(boolean apply_promotion) {
        BillingPlanList planList = SessionManager.getInstance().getBillingPlans();

        // check session information for account
        if (planList == null || CollectionUtils.isEmpty(planList.getPlans()))
            return;

        BillingPlanInput changePlanInput = buildBillingPlanInput(getSelectedBillingPlan());
        // The promotion choice is the only field not copied from the session or the selected plan.
        changePlanInput.setShouldApplyPromo(apply_promotion);

        // Stays empty when the session has no selected plan, so analytics then get an empty
        // previous plan name.
        String previousPlan = "";

        if (SessionManager.getInstance().getBillingPlans() != null && SessionManager.getInstance().getBillingPlans().getSelectedPlan() != null) {
            previousPlan = SessionManager.getInstance().getBillingPlans().getSelectedPlan().getName();
        }
        // Final copy so the anonymous callback can read it.
        final String _previousPlan = previousPlan;

        // disable drawer button
        ((PlanPricingFragment) presenter).setDrawerEnabled(false);

        // call change plan API
        ((ServiceLocator) serviceLocator).getBillingService().changeBillingPlan(changePlanInput).enqueue(new ApiCallback(PlanPricingActivity.this, this, this) {
            @Override
            public void onSuccess(Object result, int code) {
                ((PlanPricingFragment) presenter).setDrawerEnabled(true);

                // Success sets the wired flag and failure clears it, before the finishing check,
                // so the session is updated even when the screen is closing.
                SessionManager.getInstance().setWiredFlag(true);

                // A finishing activity skips dialogs and analytics, since there is no screen left
                // to show them.
                if (isFinishing())
                    return;

                showChangeMessage((HNSEntity) result);
                // Analytics pair the name captured before the call with the target plan's name.
                AnalyticsLogger.getInstance().logChangeBillingPlan(PlanPricingActivity.this.getActivity(), "Success", _previousPlan, getSelectedBillingPlan().getName());
            }

            @Override
            public void onFailure(String message, int code) {
                ((PlanPricingFragment) presenter).setDrawerEnabled(true);
                // reset wired flag
                SessionManager.getInstance().setWiredFlag(false);

                if (isFinishing())
                    return;

                AnalyticsLogger.getInstance().logChangeBillingPlan(PlanPricingActivity.this.getActivity(), "Failure", _previousPlan, getSelectedBillingPlan().getName());
                showStatusDialog(message, true);
            }
        });
    }

    public final void showChangeMessage(HNSEntity hnsEntity) {
        // show result
        if (hnsEntity != null && !TextUtils.isEmpty(hnsEntity.getMessage())) {
            showMessageDialogWithTitle(hnsEntity.getMessage(), "", new ResultListener2() {
                @Override
                public void onResult(String result) {
                    exitAfterPrompt();
                }
            }, "");
        } else exitAfterPrompt();
    }

    /**
     * Method to build billing plan input
     */
    public final BillingPlanInput buildBillingPlanInput(BillingPlan billingPlan) {
        // Copies the plan-list fields (package type, business model, transport type, service plan
        // type, billing deal and commitment), then adds the target plan's name.
        BillingPlanList billingPlans = SessionManager.getInstance().getBillingPlans();
        BillingPlanInput billingPlanInput = new BillingPlanInput();

        // If either the target plan or the cached list is null, a blank input is returned instead
        // of null, so callers can still set the promotion flag.
        if (billingPlan == null || billingPlans == null) return billingPlanInput;

        // set package type
        billingPlanInput.setPackageType(billingPlans.getPackageType());

        // set business model
        billingPlanInput.setBusinessModel(billingPlans.getBusinessModel());

        // set transport type
        billingPlanInput.setTransportType(billingPlans.getTransportType());

        // set service plan type
        billingPlanInput.setServicePlanType(billingPlans.getServicePlanType());

        // set current billing deal
        billingPlanInput.setCurrentBillingDeal(billingPlans.getBillingDeal());

        // set commitment
        billingPlanInput.setCommit(billingPlans.getCommit());

        // set plan name
        billingPlanInput.setPlanName(billingPlan.getName());

        return billingPlanInput;
    }
}
