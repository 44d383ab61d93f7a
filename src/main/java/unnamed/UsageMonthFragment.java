package unnamed;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.SwipeableViewPager;

/**
 * One month of the usage screen: a pager with the plan data page and the bonus zone page. The
 * pager carries the month's title as its tag, so the pages can pause its swiping during chart
 * gestures. Arguments: "usageMonth" (true for the current month), and optionally
 * "usageSelectedType" (the page to open on) and "usageSelectedMonth".
 */
public class UsageMonthFragment extends Fragment {

    public SwipeableViewPager typeViewPager;
    public TabsPagerAdapter pagerAdapter;
    public UsageTypeFragment planDataPage;
    public UsageTypeFragment bonusZonePage;
    public boolean isCurrentMonth;
    public String cyclePeriod;
    public int pendingSelection = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        isCurrentMonth = arguments == null || arguments.getBoolean("usageMonth", true);

        View view = inflater.inflate(R.layout.layout_usage_month_fragment, container, false);
        typeViewPager = view.findViewById(R.id.usageTypeViewPager);
        typeViewPager.setTag(getString(isCurrentMonth ? R.string.this_month : R.string.previous_month));
        // Each month needs its own pager id, or the two pagers' pages would be mixed up.
        typeViewPager.setId(View.generateViewId());

        planDataPage = UsageTypeFragment.newInstance(isCurrentMonth, UsageTypeFragment.PLAN_DATA);
        bonusZonePage = UsageTypeFragment.newInstance(isCurrentMonth, UsageTypeFragment.BONUS_ZONE);
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(getString(R.string.plan_data), planDataPage);
        pagerAdapter.addFragment(getString(R.string.bonus_zone), bonusZonePage);
        typeViewPager.setAdapter(pagerAdapter);

        String selectedType = arguments != null ? arguments.getString("usageSelectedType") : null;
        int selection = pendingSelection >= 0 ? pendingSelection
                : (!TextUtils.isEmpty(selectedType) && selectedType.equals(getString(R.string.bonus_zone)) ? 1 : 0);
        typeViewPager.setCurrentItem(selection);
        return view;
    }

    /**
     * A page whose view was just made shows what the session already holds.
     */
    public void bindPage(UsageTypeFragment page) {
        if (SessionManager.getInstance().getUsageAllowance() != null) {
            page.updateUsage();
            page.updateGraph();
        }
        if (!TextUtils.isEmpty(cyclePeriod)) {
            page.setCyclePeriod(cyclePeriod);
        }
    }

    public void updateUsage() {
        if (planDataPage == null) return;
        planDataPage.updateUsage();
        bonusZonePage.updateUsage();
    }

    public void updateGraph() {
        if (planDataPage == null) return;
        planDataPage.updateGraph();
        bonusZonePage.updateGraph();
    }

    public void setCyclePeriod(String label) {
        cyclePeriod = label;
        if (planDataPage == null) return;
        planDataPage.setCyclePeriod(label);
        bonusZonePage.setCyclePeriod(label);
    }

    /**
     * The page shown: 0 plan data, 1 bonus zone.
     */
    public int getSelection() {
        return typeViewPager != null ? typeViewPager.getCurrentItem() : Math.max(pendingSelection, 0);
    }

    public void setSelection(int selection) {
        pendingSelection = selection;
        if (typeViewPager != null) {
            typeViewPager.setCurrentItem(selection);
        }
    }

    /**
     * The month came into view: its pages may be swiped again, whatever gesture was cut short.
     */
    public void onTabShown() {
        if (typeViewPager != null) {
            typeViewPager.setSwipeable(true);
        }
    }
}
