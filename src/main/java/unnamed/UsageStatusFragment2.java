/*
 * Hosts two UsageMonthFragment pages in a swipeable pager and keeps the selected page, its
 * billing-cycle label, its usage and its graph in step with data held in SessionManager. onInit
 * reads the launching intent's type and month, builds both pages with those values, and picks the
 * starting tab. After the first layout pass, it asks the hosting UsageStatusActivity to refresh
 * everything. showLoading and showLoaded switch between the overlay and the main view, refreshData
 * redraws the selected page, and the refreshRequested flag blocks repeated toolbar refreshes until
 * showLoaded clears it.
 */
package unnamed;
import com.google.gson.JsonObject;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.tabs.TabLayout;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.UsageStatusActivity;
import com.peldeza.components.SwipeableViewPager;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.talleno.android.components.ImageView;
import com.talleno.android.components.TextView;

/**
 * Usage screen with two month tabs: previous month at position 0 and current month at position 1.
 * It receives tab selection through TabLayout.OnTabSelectedListener.
 */
public class UsageStatusFragment2 extends BaseFragment implements TabLayout.OnTabSelectedListener {

    public UsageMonthFragment currentMonthFragment;
    public UsageMonthFragment previousMonthFragment;
    public SwipeableViewPager monthViewPager;
    public TabLayout tabLayout;
    public View mainView;
    public View whiteView;
    public View overlayView;
    public TabsPagerAdapter pagerAdapter;
    /**
     * Copied from the intent extras and null when absent; a selectedMonth equal to the this_month
     * string starts the screen on tab 1.
     */
    public String selectedType;
    public String selectedMonth;
    /**
     * Set by a toolbar refresh and cleared only by showLoaded; while it is set, further refresh
     * taps are ignored and showLoading always shows the overlay.
     */
    public boolean refreshRequested;
    /**
     * Only showLoaded writes this, and once it is true it stays true.
     */
    public boolean hasLoaded;

    public UsageStatusFragment2(ViewContext viewContext) {
        super(viewContext);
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
    public int getLayoutId() {
        return R.layout.layout_activity_usage_status;
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        ((TextView) toolbar.findViewById(R.id.txtViewTitle)).setText(R.string.usage_status);
        ImageView btnDrawer = (ImageView) toolbar.findViewById(R.id.btnDrawer);
        btnDrawer.setImageResource(R.drawable.arrow);

        ImageView btnRefresh = (ImageView) toolbar.findViewById(R.id.imgSearch);
        btnRefresh.setImageResource(R.drawable.ic_refresh);
        btnRefresh.setVisibility(View.VISIBLE);

        btnRefresh.setOnClickListener(v -> {
            // This guard stops a second refreshAll from starting while one is still pending.
            if (refreshRequested) {
                return;
            }
            requestRefresh();
        });
        // The back arrow finishes the host, so viewContext must be an Activity.
        btnDrawer.setOnClickListener(v -> ((Activity) viewContext).finish());
    }

    @Override
    public void onInit() {
        findViews();

        // The adapter must exist before setupFragments adds pages, and readIntentExtras must run
        // first because createMonthFragment copies selectedType and selectedMonth into each page's
        // arguments.
        pagerAdapter = new TabsPagerAdapter(viewContext.getActivity().getSupportFragmentManager());
        readIntentExtras();
        setupFragments();

        monthViewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(monthViewPager, true);
        // The default is the previous month (position 0); position 1 is chosen only when the
        // requested month text equals the this_month string.
        int defaultTabPosition = 0;
        if (!TextUtils.isEmpty(selectedMonth) && selectedMonth.equals(getString(R.string.this_month))) {
            defaultTabPosition = 1;
        }

        selectTab(defaultTabPosition);
        AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Usage Month Selected Tab", getString(defaultTabPosition == 1 ? R.string.current_month : R.string.previous_month));

        // When the data-reached prompt is enabled, the usage help layout is shown under the
        // "IsShowHelpUsage" key and a tutorial event is logged.
        if (SessionManager.getInstance().isDataReachedPromptEnabled()) {
            DialogUtils.showHelpDialog(getActivity(), R.layout.layout_help_usage_status, "IsShowHelpUsage", false, null);
            AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Usage screen tutorial", (JsonObject) null);
        }
    }

    @Override
    public void setListeners() {
        mainView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so refreshAll(false, false) runs only once,
                // after the first layout pass, rather than on every later layout.
                getMainView(UsageStatusFragment2.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ((UsageStatusActivity) hostOf(UsageStatusFragment2.this)).refreshAll(false, false);
            }
        });
        tabLayout.addOnTabSelectedListener(this);
    }

    /**
     * Static accessors that let the anonymous layout listener reach the fragment's fields.
     */
    public static View getMainView(UsageStatusFragment2 fragment) {
        return fragment.mainView;
    }

    public static ViewContext hostOf(UsageStatusFragment2 fragment) {
        return fragment.viewContext;
    }

    public void refreshData(boolean shouldRefresh) {
        // Hides the loading state, updates the usage and period label of the selected page, and
        // then redraws that page's graph.
        showLoaded(shouldRefresh);

        refreshUsage();

        boolean isCurrentSelected = isCurrentMonthSelected();
        refreshFragment(isCurrentSelected);
    }

    public void refreshUsage() {
        updatePeriodLabel();

        if (isCurrentMonthSelected()) {
            currentMonthFragment.updateUsage();
        } else {
            previousMonthFragment.updateUsage();
        }
    }

    public void showLoading(boolean shouldShow) {
        // Progress always shows; the overlay replaces the white view only for a user refresh or
        // when the caller asks for it.
        showProgress();

        if (refreshRequested || shouldShow) {
            overlayView.setVisibility(View.VISIBLE);
            whiteView.setVisibility(View.GONE);
        }
    }

    public void showLoaded(boolean shouldShow) {
        hideProgress();

        overlayView.setVisibility(View.GONE);
        refreshRequested = false;
        mainView.setVisibility(View.VISIBLE);
        whiteView.setVisibility(View.GONE);
        // hasLoaded changes only from false to true. For example, calls with false and then true
        // leave it false and then true, and any later call keeps it true.
        if (!hasLoaded) {
            hasLoaded = shouldShow;
        }
    }

    public boolean isCurrentMonthSelected() {
        // Position 1 is the current month because setupFragments adds the previous month first.
        return tabLayout.getSelectedTabPosition() == 1;
    }

    public void selectTab(int position) {
        // Both the tab indicator and the pager are moved, so they stay in agreement.
        tabLayout.setScrollPosition(position, 0f, true);
        monthViewPager.setCurrentItem(position);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Selections are synced before the page refreshes, so the new page redraws with the
        // selection carried over from the other page.
        syncScrollPosition();
        final int position = tab.getPosition();
        onMonthTabChanged(position);

        updatePeriodLabel();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    public final void findViews() {
        monthViewPager = (SwipeableViewPager) rootView.findViewById(R.id.usageStatusMonthViewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
        mainView = findView(R.id.mainView);
        whiteView = findView(R.id.whiteView);
        overlayView = findView(R.id.overlayView);
    }

    public final void setupFragments() {
        currentMonthFragment = createMonthFragment(R.string.this_month, true);
        previousMonthFragment = createMonthFragment(R.string.previous_month, false);

        // The order of adding sets the positions: previous month at 0 and current month at 1,
        // which isCurrentMonthSelected and onMonthTabChanged rely on.
        pagerAdapter.addFragment(getString(R.string.previous_month), previousMonthFragment);
        pagerAdapter.addFragment(getString(R.string.this_month), currentMonthFragment);
    }

    public final UsageMonthFragment createMonthFragment(int monthResId, boolean isCurrentMonth) {
        Bundle bundle = new Bundle();
        // "usageMonth" marks the current-month page; the type and month strings are added only
        // when they are non-empty.
        bundle.putBoolean("usageMonth", isCurrentMonth);

        if (!TextUtils.isEmpty(selectedType)) {
            bundle.putString("usageSelectedType", selectedType);
        }

        if (!TextUtils.isEmpty(selectedMonth)) {
            bundle.putString("usageSelectedMonth", selectedMonth);
        }

        UsageMonthFragment tabFragment = new UsageMonthFragment();
        tabFragment.setArguments(bundle);

        return tabFragment;
    }

    public final void readIntentExtras() {
        // Each extra is read only when present, so a missing extra leaves its field null.
        if (viewContext.getActivity().getIntent().hasExtra("usageSelectedType")) {
            selectedType = viewContext.getActivity().getIntent().getStringExtra("usageSelectedType");
        }

        if (viewContext.getActivity().getIntent().hasExtra("usageSelectedMonth")) {
            selectedMonth = viewContext.getActivity().getIntent().getStringExtra("usageSelectedMonth");
        }
    }

    public void onMonthTabChanged(int tabPosition) {
        // Position 1 refreshes the current month, and any other position refreshes the previous
        // month.
        if (tabPosition == 1) {
            refreshCurrentFragment();
            AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Usage Month Selected Tab", getString(R.string.current_month));
        } else {
            refreshPreviousFragment();
            AnalyticsLogger.getInstance().logEventWithStatusDetail(getActivity(), "Usage Month Selected Tab", getString(R.string.previous_month));
        }
    }

    public void refreshFragment(boolean isCurrentMonth) {
        if (isCurrentMonth) {
            currentMonthFragment.updateGraph();
        } else {
            previousMonthFragment.updateGraph();
        }
    }

    public final void updatePeriodLabel() {
        UsageAllowanceListEntity usageAllowanceListEntity = SessionManager.getInstance().getUsageAllowance();
        if (usageAllowanceListEntity != null) {

            // Picks the current or previous cycle dates to match the selected tab; for start A and
            // end B the label reads "A - B", and it is set only when both dates are non-empty.
            String cycleEndDate = isCurrentMonthSelected() ? usageAllowanceListEntity.getCurrentCycleEnd() : usageAllowanceListEntity.getPreviousCycleEnd();
            String cycleStartDate = isCurrentMonthSelected() ? usageAllowanceListEntity.getCurrentCycleStart() : usageAllowanceListEntity.getPreviousCycleStart();

            if (!TextUtils.isEmpty(cycleStartDate) && !TextUtils.isEmpty(cycleEndDate)) {
                setPeriodLabel(String.format("%s - %s", cycleStartDate, cycleEndDate));
            }
        }
    }

    public final void setPeriodLabel(String label) {
        if (isCurrentMonthSelected()) {
            currentMonthFragment.setCyclePeriod(label);
        } else {
            previousMonthFragment.setCyclePeriod(label);
        }
    }

    // Carries the other month's selection over to the newly selected month
    public final void syncScrollPosition() {
        UsageMonthFragment fragment = isCurrentMonthSelected() ? currentMonthFragment : previousMonthFragment;
        UsageMonthFragment nextFragment = isCurrentMonthSelected() ? previousMonthFragment : currentMonthFragment;
        fragment.setSelection(nextFragment.getSelection());
    }

    public final void refreshCurrentFragment() {
        // With no usage allowance cached, it shows the loading overlay and asks the activity to
        // fetch the graph; otherwise it redraws from the cache, and onTabShown runs in either
        // case.
        if (SessionManager.getInstance().getUsageAllowance() == null) {
            showEmptyState();
        } else {
            currentMonthFragment.updateUsage();
            currentMonthFragment.updateGraph();
        }

        currentMonthFragment.onTabShown();
    }

    public final void refreshPreviousFragment() {
        // Same as refreshCurrentFragment, but for the previous-month page.
        if (SessionManager.getInstance().getUsageAllowance() == null) {
            showEmptyState();
        } else {
            previousMonthFragment.updateUsage();
            previousMonthFragment.updateGraph();
        }

        previousMonthFragment.onTabShown();
    }

    public final void showEmptyState() {
        // Passing true forces the overlay even when no user refresh is pending.
        showLoading(true);
        ((UsageStatusActivity) viewContext).fetchUsageGraph();
    }

    public final void requestRefresh() {
        // The event is logged before the flag is set, and the flag is set before refreshAll, so a
        // second tap during the refresh is ignored.
        trackRefresh();

        refreshRequested = true;
        ((UsageStatusActivity) viewContext).refreshAll(true, false);
    }

    public final void trackRefresh() {
        String dataUsed = getDataUsedText();

        JsonObject params = new JsonObject();
        params.addProperty("Page", getActivity().getString(isCurrentMonthSelected() ? R.string.this_month : R.string.previous_month));
        params.addProperty("Data Used", dataUsed);
        AnalyticsLogger.getInstance().sendEvent(getActivity(), "Refresh Usage Status", params);
    }

    public final String getDataUsedText() {
        // On tablets the value is the month-to-date usage amount and elsewhere it is the any-time
        // bandwidth string; without meter info, or on a tablet without month-to-date data, it is
        // "not available".
        String dataUsed = getString(R.string.title_not_available);
        UsageMeterInfoEntity usageMeterInfo = SessionManager.getInstance().getUsageMeterInfo();
        if (usageMeterInfo != null) {
            if (SessionManager.getInstance().isTablet()) {
                dataUsed = usageMeterInfo.getMonthToDate() != null
                        ? String.valueOf(usageMeterInfo.getMonthToDate().getUsageAmount())
                        : getString(R.string.title_not_available);
            } else {
                dataUsed = usageMeterInfo.getAnyTimeBandwidthUsed();
            }
        }
        return dataUsed;
    }
}
