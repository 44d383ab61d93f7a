/*
 * Shows one billing plan, passed in through the arguments Bundle under "PLAN", and lets the user
 * either submit a change to that plan or open its pricing screen. submitPlanChange reads the
 * session's plan list and current plan name, builds a BillingPlanInput from them and sends it to
 * the billing service. The response updates the session's wired flag and logs the old and new plan
 * names. Request start and finish events go to the host activity, which must implement
 * ActivityCallbacks or the casts fail.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PlanPricingActivity;
import com.peldeza.activities.PlansActivity;
import com.peldeza.entities.BillingPlan;
import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.input.BillingPlanInput;

public class BillingPlanFragment extends BaseDialogActivity implements ActivityCallbacks {

    /**
     * Stores the plan as a Parcelable under "PLAN", the key getPlan reads back; a null plan makes
     * getPlan return null.
     */
    public static BillingPlanFragment newInstance(BillingPlan plan) {

        Bundle args = new Bundle();
        args.putParcelable("PLAN", plan);
        BillingPlanFragment fragment = new BillingPlanFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseFragment createPresenter(ViewContext viewContext) {
        return new PlanFragment(viewContext);
    }

    @Override
    public void onRequestStarted() {
        ((ActivityCallbacks) getActivity()).onRequestStarted();
    }

    public void submitPlanChange() {
        final BillingPlanList billingPlanList = SessionManager.getInstance().getBillingPlans();
        // With no plan list or an empty one, nothing is sent and nothing is logged.
        if (billingPlanList == null || CollectionUtils.isEmpty(billingPlanList.getPlans())) {
            return;
        }
        // Stays empty when the session has no selected plan, and is logged that way.
        String prePlanName = "";
        if (SessionManager.getInstance().getBillingPlans() != null &&
                SessionManager.getInstance().getBillingPlans().getSelectedPlan() != null) {
            prePlanName = SessionManager.getInstance().getBillingPlans().getSelectedPlan().getName();
        }
        final BillingPlan plan = getPlan();
        BillingPlanInput input = buildPlanInput(plan);
        // prePlanName is reassigned above, so this final copy is what the anonymous callback
        // captures.
        String finalPrePlanName = prePlanName;
        // The host must be a PlansActivity; any other host fails this cast.
        PlansActivity activity = (PlansActivity) getActivity();
        ((ServiceLocator) serviceLocator).getBillingService().changeBillingPlan(input).enqueue(new ApiCallback(activity, activity, activity) {
            @Override
            public void onSuccess(Object response, int code) {
                // The response can arrive after the fragment is detached, when getActivity would
                // return null; such responses are dropped.
                if (!isAdded()) {
                    return;
                }
                SessionManager.getInstance().setWiredFlag(true);
                AnalyticsLogger.getInstance().logChangeBillingPlan(getActivity(), "Success", finalPrePlanName, plan.getName());
            }

            @Override
            public void onFailure(String errorMsg, int errorCode) {
                if (!isAdded()) {
                    return;
                }
                SessionManager.getInstance().setWiredFlag(false);
                AnalyticsLogger.getInstance().logChangeBillingPlan(getActivity(), "Failure", finalPrePlanName, plan.getName());
                showErrorOrSuccess(errorMsg, true);
            }
        });
    }

    public BillingPlan getPlan() {
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("PLAN")) {
            return bundle.getParcelable("PLAN");
        }
        return null;
    }

    public void openPlanPricing() {
        // A Mexican user whose plan the list marks as disabled gets a message with the customer
        // care number instead of the pricing screen.
        if(SessionManager.getInstance().isMexicanUser2() && getPlan() != null && SessionManager.getInstance().getBillingPlans().shouldDisablePlan(getPlan())){
            showErrorOrSuccess(String.format(getString(R.string.customer_service_plan),  SessionManager.getInstance().getCustomerCareNumber()), false);
            return;
        }
        Intent intent = new Intent(getActivity(), PlanPricingActivity.class);
        intent.putExtra("PLAN", getPlan());
        getActivity().startActivity(intent);
    }

    /**
     * Copies the list-wide package, business model, transport, service plan and billing deal
     * values, then the chosen plan's name; a null plan or a missing list returns a blank input.
     */
    public final BillingPlanInput buildPlanInput(BillingPlan plan) {
        BillingPlanList planList = SessionManager.getInstance().getBillingPlans();
        BillingPlanInput input = new BillingPlanInput();
        if (plan == null || planList == null) {
            return input;
        }
        input.setPackageType(planList.getPackageType());
        input.setBusinessModel(planList.getBusinessModel());
        input.setTransportType(planList.getTransportType());
        input.setServicePlanType(planList.getServicePlanType());
        input.setCurrentBillingDeal(planList.getBillingDeal());
        input.setPlanName(plan.getName());
        return input;
    }

    @Override
    public void onRequestFinished(boolean status) {
        ((ActivityCallbacks)getActivity()).onRequestFinished(status);
    }
}
