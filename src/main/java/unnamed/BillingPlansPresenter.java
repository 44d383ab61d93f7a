package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.PlansActivity;
import com.peldeza.entities.BillingPlan;
import com.peldeza.entities.BillingPlanList;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

import java.util.List;

/**
 * The account's service plans, one page (a BillingPlanFragment) each, the current plan first.
 */
public class BillingPlansPresenter extends BaseFragment {

    public ViewPager viewPager;
    public TextView noDataText;

    public BillingPlansPresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_plans_activity;
    }

    @Override
    public int getToolbarId() {
        return R.id.toolbar;
    }

    @Override
    public int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        setupBackToolbar(toolbar, getActivity().getScreenTitle(), view -> ((Activity) viewContext).onBackPressed());
    }

    @Override
    public void onInit() {
        viewPager = (ViewPager) findView(R.id.viewPager);
        noDataText = (TextView) findView(R.id.txtNoData);
        ((PlansActivity) viewContext).loadBillingPlans(false);
    }

    public void showPlans(BillingPlanList billingPlans) {
        final List<BillingPlan> plans = billingPlans == null ? null : billingPlans.getPlans();
        setEmptyState(!CollectionUtils.isEmpty(plans));
        if (CollectionUtils.isEmpty(plans)) {
            return;
        }
        viewPager.setAdapter(new FragmentStatePagerAdapter(getActivity().getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return BillingPlanFragment.newInstance(plans.get(position));
            }

            @Override
            public int getCount() {
                return plans.size();
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        });
    }

    /**
     * true shows the plans, false the no-data text.
     */
    public void setEmptyState(boolean hasData) {
        noDataText.setVisibility(hasData ? View.GONE : View.VISIBLE);
        viewPager.setVisibility(hasData ? View.VISIBLE : View.GONE);
    }
}
