/*
 * Shows one billing plan taken from the hosting BillingPlanFragment, reached by casting
 * viewContext, and sends the user's price and upgrade actions back to it. onInit binds the views
 * before filling them, because updatePlanDetails writes to every bound field. Selected and
 * unselected plans show different view groups and colours. The commitment end date comes from
 * SessionManager, which prefers the billing plan list over the services entity. Upgrading goes
 * through a yes/no confirmation dialog whose callback calls submitPlanChange.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.core.content.ContextCompat;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.entities.BillingPlan;
import com.peldeza.entities.BillingPlanList;
import com.peldeza.entities.ServicesEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

public class PlanFragment extends BaseFragment {


    public TextView oldPriceText;
    public Button upgradeButton;
    public TextView limitText;
    public TextView commitmentText;
    public TextView speedText;
    public TextView descriptionText;
    public Group optionalPlanGroup;
    public Group selectedPlanGroup;
    public Button viewPriceButton;

    public PlanFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plan_fragment;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void onInit() {
        bindViews();
        updatePlanDetails();
    }

    public final void bindViews() {
        this.limitText = (TextView) findView(R.id.txtPlanLimit);
        this.speedText = (TextView) findView(R.id.txtPlanSpeed);
        this.oldPriceText = (TextView) findView(R.id.txtPlanOldPrice);
        this.commitmentText = (TextView) findView(R.id.txtPlanCommitment);
        this.descriptionText = (TextView) findView(R.id.txtPlanDescription);
        this.upgradeButton = (Button) findView(R.id.btnUpgrade);
        this.viewPriceButton = (Button) findView(R.id.btnViewPrice);
        this.optionalPlanGroup = (Group) findView(R.id.groupOptionalPlan);
        this.selectedPlanGroup = (Group) findView(R.id.groupSelectedPlan);
    }

    public final void updatePlanDetails() {
        // viewContext must be a BillingPlanFragment here and in both click listeners, or the cast
        // throws ClassCastException; with no plan the views keep what the layout gave them.
        final BillingPlan plan = ((BillingPlanFragment) viewContext).getPlan();
        if (plan == null) return;
        final boolean isSelected = plan.isSelected();
        // Read once and reused for both the offer-end text and the commitment text.
        String commitmentEndDate = getCommitmentEndDate();

        oldPriceText.setText(String.format(getString(R.string.text_offer_end_date), commitmentEndDate));
        // plan_commitment takes two arguments in this order: the limit taken from the plan name,
        // then the end date.
        commitmentText.setText(String.format(getString(R.string.plan_commitment), plan.getLimitFromName(), commitmentEndDate));
        limitText.setText(plan.getLimitFromName());
        speedText.setText(String.format(getString(R.string.plan_speed_desc), plan.getLimitFromName()));
        descriptionText.setText(plan.getDescription());
        // An empty or null description hides the text view instead of leaving a blank gap.
        descriptionText.setVisibility(TextUtils.isEmpty(plan.getDescription()) ? View.GONE : View.VISIBLE);
        // Exactly one of the two groups is visible: the optional group for an unselected plan, the
        // selected group otherwise.
        optionalPlanGroup.setVisibility(isSelected ? View.GONE : View.VISIBLE);
        selectedPlanGroup.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        limitText.setTextColor(isSelected ? Color.WHITE : Color.BLACK);
        // The commitment text appears only for a selected plan and only when isMexicanUser2 is
        // false.
        commitmentText.setVisibility(isSelected && !SessionManager.getInstance().isMexicanUser2() ? View.VISIBLE : View.GONE);
        // The plan list is consulted only when isMexicanUser2 is true, because && short-circuits;
        // a disabled plan gets the grey price button and any other plan the blue one.
        boolean isPlanDisabled = SessionManager.getInstance().isMexicanUser2() && SessionManager.getInstance().getBillingPlans().shouldDisablePlan(plan);
        // Skipped when the fragment has no activity, since the drawable lookup needs a context.
        if(getActivity() != null) viewPriceButton.setBackground(ContextCompat.getDrawable(getActivity() ,isPlanDisabled ? R.drawable.btn_grey_filled : R.drawable.btn_water_blue_filled));
    }

    public String getCommitmentEndDate() {
        // Falls back to the not-available string, and the billing plan list wins when both sources
        // have a date: list "X" with services "Y" gives "X", while an empty list date with
        // services "Y" gives "Y".
        String commitmentEndDate = getString(R.string.title_not_available);
        BillingPlanList billingPlanList = SessionManager.getInstance().getBillingPlans();
        ServicesEntity services = SessionManager.getInstance().getServices();
        if (billingPlanList != null && !TextUtils.isEmpty(billingPlanList.getCommitmentEndDate())) {
            commitmentEndDate = billingPlanList.getCommitmentEndDate();
        }
        else if (services != null && !TextUtils.isEmpty(services.getCommitmentEndDate())) {
            commitmentEndDate = services.getCommitmentEndDate();
        }
        return commitmentEndDate;
    }

    @Override
    public void setListeners() {
        upgradeButton.setOnClickListener(view -> showUpgradeDialog());
        viewPriceButton.setOnClickListener(view -> ((BillingPlanFragment) viewContext).openPlanPricing());
    }

    public final void showUpgradeDialog() {
        ConfirmDialogBuilder dialog = new ConfirmDialogBuilder();
        dialog.setTitle(getString(R.string.txt_service_plan));
        dialog.setMessage(getString(R.string.msg_upgrade_service_plan));
        dialog.setPositiveText(getString(R.string.title_yes));
        dialog.setNegativeText(getString(R.string.title_no));
        // The callback ignores the value it receives and only asks the host to submit the plan
        // change.
        dialog.setCallback((BaseUrlCallback) value -> ((BillingPlanFragment) viewContext).submitPlanChange());
        // The activity's simple class name serves as the dialog's fragment tag.
        dialog.show(getActivity().getSupportFragmentManager(), getActivity().getClass().getSimpleName());
    }
}
