/*
 * Fills the dashboard screen from data cached in SessionManager. onInit binds the views, hides the
 * meters, the remaining-data component and the announcements when not in production, creates the
 * announcement adapter and builds the bar chart on tablets. refresh then redraws the balance,
 * remaining data, usage, announcements, meter labels and chart in that order. Swipe-to-refresh
 * sets the refreshing flag and asks the host HomeFragment to reload. onRefreshStarted and
 * showContent switch the main and white views around that load. The two meter progress values are
 * kept in fields so that onResume can apply them again.
 */
package unnamed;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.google.gson.JsonObject;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.github.mikephil.charting.charts.BarChart;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.DashboardActivity;
import com.peldeza.activities.PaymentActivity;
import com.peldeza.activities.UsageStatusActivity;
import com.peldeza.components.CircularProgress;
import com.peldeza.components.RemainingDataComponent;
import com.peldeza.entities.AnnouncementEntity;
import com.peldeza.entities.CurrentBalance;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Dashboard screen showing balance, usage meters, the usage bar chart and announcements, all read
 * from SessionManager. It casts viewContext to Fragment and HomeFragment, and getActivity() to
 * DashboardActivity, so it only works inside those.
 */
public class DashboardFragment extends BaseFragment implements ItemClickListener {

    public TextView dueDateText;
    public TextView amountDueText;
    public BarChart barChart;
    public CircularProgress anytimeDateProgress;
    public CircularProgress bonusBytesProgress;
    public TextView dataUsedText;
    public TextView daysLeftText;
    public TextView daysLabel;
    public TextView noUsageDataText;
    public TextView usageCycleDescText;
    public TextView viewFullHistory;
    public TextView welcomeNameText;
    public RemainingDataComponent remainingDataComponent;
    public RecyclerView announcementList;
    public AnnouncementAdapter adapter;
    public TextView noAnnouncementText;
    public View whiteView;
    public View mainView;
    public Button payNowButton;
    public SwipeRefreshLayout refreshLayout;

    /**
     * -1 until updateUsageData stores real values; onResume passes these straight to the meters,
     * so the meters get -1 if they resume before any usage data is loaded.
     */
    public float anytimeProgress = -1;
    public float dayTimeProgress = -1;
    /**
     * Only the swipe listener sets this to true, and showContent clears it. While it is true,
     * onRefreshStarted keeps mainView visible and hides whiteView instead of hiding the main
     * content.
     */
    public boolean refreshing;

    public DashboardFragment(ViewContext host) {
        super(host);
    }

    /**
     * Update the balance due amount and due date in the {@link DashboardFragment}.
     */
    public void updateBalance() {
        // The user name is updated first, so it changes even when no balance is cached and the
        // method returns early.
        updateUserName();
        CurrentBalance balance = SessionManager.getInstance().getCurrentBalance();
        // With no balance, both texts show the not-available string and the due date keeps
        // whatever text color it had before.
        if (null == balance) {
            dueDateText.setText(R.string.title_not_available);
            amountDueText.setText(R.string.title_not_available);
            return;
        }
        amountDueText.setText(balance.getFormattedAmountDue());
        dueDateText.setText(balance.getFormattedDueDate("MM/dd/yy"));
        // The due date turns red once hasDueDateExpired is true, and is black otherwise.
        dueDateText.setTextColor(AppHelper.getColor(balance.hasDueDateExpired() ? R.color.circular_progress_red : R.color.black));
    }

    /** Open the {@link PaymentActivity}.*/
    public void openPayment() {
        // Track once Pay button is pressed.
        trackPayment();
        // Tracking runs before the launch. The activity is started from the host fragment
        // (viewContext cast to Fragment) with request code 123, so that fragment's
        // onActivityResult receives the result.
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        ((Fragment) viewContext).startActivityForResult(intent, 123);
    }

    /** Track the Pay button click event. */
    public final void trackPayment() {
        JsonObject params = new JsonObject();
        // Logs the texts shown on screen, so if no balance was loaded the event carries the
        // not-available strings.
        params.addProperty("Due Date", dueDateText.getText().toString());
        params.addProperty("Amount Due", amountDueText.getText().toString());
        AnalyticsLogger.getInstance().sendEvent(getActivity(), "Pay", params);
    }

    /**
     * Refresh the whole dashboard with data.
     */
    public void refresh() {
        // updateBalance also refreshes the user name; updateBarChartVisibility runs last and
        // rebuilds the chart on tablets from the same usage info that updateUsageData used.
        updateBalance();
        resetRemainingData();
        updateUsageData();
        updateAnnouncements();
        updateUsageMeter();
        updateBarChartVisibility();
    }

    public final void updateUserName() {
        // Expects SessionManager to hold a user; the returned user is used directly.
        welcomeNameText.setText(SessionManager.getInstance().getUser().formatUserName());
    }

    /** Update the anytime and day time labels of the circular meters.*/
    public void updateUsageMeter() {
        UsageMeterInfoEntity usageMeterInfo =
                SessionManager.getInstance().getUsageMeterInfo();
        // Without usage info, both meter labels keep their current values.
        if (null == usageMeterInfo) {
            return;
        }
        anytimeDateProgress.setDataType(usageMeterInfo.getAnyTimeBandwidthLabel());
        bonusBytesProgress.setDataType(usageMeterInfo.getDayTimeBandwidthLabel());
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_main_fragment;
    }

    @Override
    public void onInit() {
        // Every lookup below needs the inflated layout; the announcement adapter created at the
        // end of this method must exist before refresh calls updateAnnouncements, which uses
        // adapter.setItems.
        barChart = (BarChart) findView(R.id.barChart);
        bonusBytesProgress = (CircularProgress) findView(R.id.circularProgressBonusBytes);
        anytimeDateProgress = (CircularProgress) findView(R.id.circularProgressAnytimeDate);
        // Both meters are the same CircularProgress type; setAnytimeData marks the plan-data meter
        // as anytime and the bonus-zone meter as not anytime.
        bonusBytesProgress.setAnytimeData(false);
        anytimeDateProgress.setAnytimeData(true);
        viewFullHistory = (TextView) findView(R.id.tvViewFullHistory);
        dueDateText = (TextView) findView(R.id.txtDueDate);
        dataUsedText = (TextView) findView(R.id.txtDataUsed);
        daysLeftText = (TextView) findView(R.id.txtDaysLeft);
        daysLabel = (TextView) findView(R.id.tvDays);
        noUsageDataText = (TextView) findView(R.id.tvNoUsageData);
        usageCycleDescText = (TextView) findView(R.id.tvUsageCycleDesc);
        amountDueText = (TextView) findView(R.id.txtAmountDue);
        welcomeNameText = (TextView) findView(R.id.txtWelcomeName);
        remainingDataComponent = (RemainingDataComponent) findView(R.id.remainingDataComponent);
        announcementList = (RecyclerView) findView(R.id.rvAnnouncement);
        payNowButton = (Button) findView(R.id.btnPayNow);
        refreshLayout = (SwipeRefreshLayout) findView(R.id.swipeRefreshLayout);
        mainView = findView(R.id.mainView);
        whiteView = findView(R.id.whiteView);
        noAnnouncementText = (TextView) findView(R.id.tvNoAnnouncement);

        // Outside production, the meters, the remaining-data component, their dividers and the
        // whole announcement section are hidden, but they are still filled later by refresh.
        if (!SessionManager.getInstance().isProduction()) {
            anytimeDateProgress.setVisibility(View.GONE);
            bonusBytesProgress.setVisibility(View.GONE);
            remainingDataComponent.setVisibility(View.GONE);
            findView(R.id.viewDividerTop).setVisibility(View.GONE);
            findView(R.id.viewDividerBottom).setVisibility(View.GONE);
            findView(R.id.tvAnnouncementTitle).setVisibility(View.GONE);
            announcementList.setVisibility(View.GONE);
        }

        // Setup announcement adapter
        setupAnnouncementList();
        // Init bar chart
        updateBarChartVisibility();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies the last progress values again when the fragment resumes; they stay -1 until
        // updateUsageData has run.
        anytimeDateProgress.setProgress(anytimeProgress);
        bonusBytesProgress.setProgress(dayTimeProgress);
        updateUsageMeter();
    }

    @Override
    public void setListeners() {
        // Implement the OnClickListener callback
        payNowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayment();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once, and the flag then decides how onRefreshStarted
                // and showContent switch the views while HomeFragment reloads the data.
                refreshing = true;
                refreshLayout.setRefreshing(false);
                // Load all data
                ((HomeFragment) viewContext).loadAllData(true, false);
            }
        });

        remainingDataComponent.setBuyTokensClickListener(v -> {
            // A null package list shows the empty-token dialog instead of opening the purchase
            // screen through HomeFragment.
            if (null != SessionManager.getInstance().getPackages()) {
                ((HomeFragment) viewContext).openPurchaseToken();
            } else {
                DialogUtils.showEmptyTokenList(getActivity());
            }
        });

        // The bonus-zone meter opens usage status on the bonus zone type for this month and logs
        // its own analytics event.
        bonusBytesProgress.setOnClickListener(v -> {
            // To open UsageStats activity
            openUsageStatus(getString(R.string.bonus_zone),
                    getString(R.string.this_month));
            AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Bonus Zone Circle", (JsonObject) null);
        });

        // The plan-data meter and the full-history link both lead to the plan data view; the link
        // also logs a screen view.
        anytimeDateProgress.setOnClickListener(v -> {
            // To open UsageStats activity
            openPlanDataDetails();
        });

        viewFullHistory.setOnClickListener(v -> {
            // To open UsageStats activity
            openPlanDataDetails();
            AnalyticsLogger.getInstance().logScreenView(getActivity(), "View Full History");
        });
    }

    /** Initialize and set the barchart library specific configuration. */
    public final void updateBarChart() {
        // Sets the summary texts first and then either a short empty chart or a fully styled
        // chart; without usage info nothing changes.
        UsageMeterInfoEntity chartData = SessionManager.getInstance().getUsageMeterInfo();
        if (null == chartData) {
            return;
        }
        // Month-to-date usage shows with two decimals and a dot separator because of Locale.US,
        // for example 12.5 becomes "12.50"; zero or negative usage shows the not-available string.
        dataUsedText.setText(chartData.getMonthToDate().getUsageAmount() > 0
                ? String.format(Locale.US, "%.2f",
                chartData.getMonthToDate().getUsageAmount())
                : getString(R.string.title_not_available));

        daysLeftText.setText(String.valueOf(chartData.getDaysRemainingInBillingCycle()));

        // The singular "day" label is used only when exactly 1 day remains; 0 or 2 and more use
        // the plural.
        daysLabel.setText(AppHelper.getString(chartData.getDaysRemainingInBillingCycle() == 1 ? R.string.day_small : R.string.days_small));

        // Without bar data, the chart is cleared, its height shrinks to _100sdp and the no-usage
        // text appears; the method returns before any chart styling.
        if (!chartData.hasBarChartData()) {
            barChart.clear();
            barChart.clearAnimation();
            barChart.getLayoutParams().height = getActivity().getResources()
                    .getDimensionPixelSize(R.dimen._100sdp);
            barChart.requestLayout();
            noUsageDataText.setTypeface(null,  Typeface.BOLD_ITALIC);
            noUsageDataText.setVisibility(View.VISIBLE);
            return;
        }

        // With data, the chart gets back its taller _200sdp height and the no-usage text is
        // hidden.
        barChart.getLayoutParams().height = getActivity().getResources()
                .getDimensionPixelSize(R.dimen._200sdp);
        barChart.requestLayout();
        noUsageDataText.setVisibility(View.GONE);

        // The bars grow upward over 3000 ms; touch, drag and highlight are all turned off, so the
        // chart is display-only.
        barChart.animateY(3000);
        barChart.setDrawMarkers(false);
        barChart.setDrawBorders(false);
        barChart.setBorderWidth(0.0f);
        barChart.setDragEnabled(false);
        barChart.setDrawGridBackground(false);
        barChart.setGridBackgroundColor(Color.WHITE);
        barChart.setAutoScaleMinMaxEnabled(false);
        barChart.setHighlightFullBarEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setHapticFeedbackEnabled(false);
        barChart.setHorizontalScrollBarEnabled(false);
        barChart.setFitBars(true);

        // Build strings list.
        List<String> labels = new ArrayList<>();
        // collectBarEntries fills these three lists together, so index i refers to the same bar in
        // each list.
        List<BarEntry> entries = new ArrayList<>();
        ArrayList<Integer> barColors = new ArrayList<>();

        collectBarEntries(chartData, entries, barColors, labels);

        if (!CollectionUtils.isEmpty(entries)) {
            // collectBarEntries gives each period a fixed x (5, 20, 35, 50), which leaves gaps
            // when a period is skipped. i*15+5 packs the bars from 5 upward. Example: if two
            // months ago is skipped, one month ago moves from 20 to 5 and today from 35 to 20.
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).setX(i * 15 + 5);
            }
        }

        // Labels go in as an array in bar order. The next step sets the value text to 13 for three
        // bars or fewer and to 12 for four.
        BarData data = buildBarData(chartData, labels.toArray(new String[]{}), entries, barColors);

        // Set custom bar text size
        data.setValueTextSize(labels.size() <= 3 ? 13f : 12f);

        // getDimension returns pixels, so the bar width is _4sdp converted to pixels and used as a
        // chart unit.
        data.setBarWidth(getActivity().getResources().getDimension(R.dimen._4sdp));

        // Set bar data
        barChart.setData(data);

        barChart.setDrawBorders(false);
        barChart.getAxisLeft().setDrawGridLines(false);
        barChart.getAxisRight().setDrawGridLines(false);
        // Both y axes hide their lines, grid and labels, so only the bars, their values and the
        // x-axis labels are drawn.
        barChart.getAxisLeft().setDrawLabels(false);
        barChart.getAxisRight().setDrawLabels(false);
        barChart.getAxisLeft().setDrawAxisLine(false);
        barChart.getAxisRight().setDrawAxisLine(false);
        barChart.getAxisRight().setCenterAxisLabels(false);

        barChart.setPinchZoom(false);
        // The chart description is removed and the legend is turned off.
        barChart.setDescription(null);
        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);
        xAxis.setYOffset(0f);
        xAxis.setSpaceMin(0f);
        xAxis.setSpaceMax(0f);
        // Labels are centered unless there is a single bar.
        xAxis.setCenterAxisLabels(labels.size() != 1);
        // The label count is forced to the number of bars plus one, for example 4 bars give 5
        // labels; the first data set is the only one buildBarData creates.
        xAxis.setLabelCount(data.getDataSets().get(0).getEntryCount() + 1, true);
        xAxis.setGranularityEnabled(true);
        xAxis.setAvoidFirstLastClipping(true);
        xAxis.setGranularity(1f);
        xAxis.setTextSize(getActivity().getResources()
                .getDimension(R.dimen._4sdp));
        // The typeface is loaded from the asset path named in the lato_light string, each time the
        // chart is built.
        xAxis.setTypeface(Typeface.createFromAsset(getActivity().getAssets(), getActivity().getResources().getString(R.string.lato_light)));
        // The formatter gets the first data set and the same label order used for the entries.
        xAxis.setValueFormatter(new BarLabelFormatter(data.getDataSetByIndex(0), labels.toArray(new String[0])));
    }

    public final void updateBarChartVisibility() {
        // Only tablets build the chart and show groupHT2100L; other devices show groupNonHT2100L
        // instead.
        boolean isTablet = SessionManager.getInstance().isTablet();
        // Setup bar chart
        if (isTablet) {
            updateBarChart();
        }
        findView(R.id.groupHT2100L).setVisibility(isTablet ? View.VISIBLE : View.GONE);
        // non HT2100L remaining data component
        findView(R.id.groupNonHT2100L).setVisibility(isTablet ? View.GONE : View.VISIBLE);
    }

    public final void openPlanDataDetails() {
        // Opens usage status on the plan data type for this month, then logs the plan-data event.
        openUsageStatus(getString(R.string.plan_data),
                getString(R.string.this_month));
        AnalyticsLogger.getInstance().sendEvent((Context) getActivity(), "Plan Data Circle", (JsonObject) null);
    }

    public final BarData buildBarData(UsageMeterInfoEntity chartData, final String[] arrayLabels,
                                      List<BarEntry> entries, List<Integer> barColors) {
        // The ChartMarkerView is used as the value formatter for the bar values, not as a marker,
        // since markers are turned off in updateBarChart.
        ChartMarkerView marker = new ChartMarkerView(getActivity());
        BarDataSet dataSet = new BarDataSet(entries, "");
        dataSet.setBarBorderWidth(0f);
        dataSet.setValues(entries);
        // Colors match the entries index by index, because collectBarEntries adds one color for
        // each entry it adds.
        dataSet.setColors(barColors);
        dataSet.setHighlightEnabled(false);
        dataSet.setValueFormatter(marker);
        dataSet.setDrawValues(true);
        dataSet.setStackLabels(arrayLabels);
        BarData data = new BarData(dataSet);
        // Four grey value colors are given, one for each of the four possible bars.
        data.setValueTextColors(Arrays.asList(AppHelper.getColor(R.color.grey), AppHelper.getColor(R.color.grey),
                AppHelper.getColor(R.color.grey), AppHelper.getColor(R.color.grey)));
        return data;
    }

    public final void collectBarEntries(UsageMeterInfoEntity chartData, List<BarEntry> entries,
                                        List<Integer> barColors, List<String> labels) {
        // Checks the periods in the order two months ago, one month ago, today and month to date.
        // A period is added only when its usage is 0 or more and its label is not the
        // not-available string. A bar color that Color.parseColor rejects falls back to grey.
        if (chartData.getTwoMonthAgo().getUsageAmount() >= 0
                && !chartData.getTwoMonthAgo().getDisplayLabel().equals(getString(R.string.title_not_available))) {
            try {
                barColors.add(Color.parseColor(chartData.getTwoMonthAgo().getBarColor()));
            } catch (IllegalArgumentException e) {
                barColors.add(AppHelper.getColor(R.color.grey));
            }
            labels.add(chartData.getTwoMonthAgo().getDisplayLabel());
            // This x value is temporary; updateBarChart replaces it based on the bar's position in
            // the list.
            entries.add(new BarEntry(5f, (float) chartData.getTwoMonthAgo().getUsageAmount(),
                    chartData.getTwoMonthAgo().getDisplayLabel()));
        }
        // Same rules as above for one month ago, at x 20.
        if (chartData.getOneMonthAgo().getUsageAmount() >= 0
                && !chartData.getOneMonthAgo().getDisplayLabel().equals(getString(R.string.title_not_available))) {
            try {
                barColors.add(Color.parseColor(chartData.getOneMonthAgo().getBarColor()));
            } catch (IllegalArgumentException e) {
                barColors.add(AppHelper.getColor(R.color.grey));
            }
            labels.add(chartData.getOneMonthAgo().getDisplayLabel());
            entries.add(new BarEntry(20f, (float) chartData.getOneMonthAgo().getUsageAmount(),
                    chartData.getOneMonthAgo().getDisplayLabel()));
        }
        // Same rules for today, at x 35.
        if (chartData.getToday().getUsageAmount() >= 0
                && !chartData.getToday().getDisplayLabel().equals(getString(R.string.title_not_available))) {
            try {
                barColors.add(Color.parseColor(chartData.getToday().getBarColor()));
            } catch (IllegalArgumentException e) {
                barColors.add(AppHelper.getColor(R.color.grey));
            }
            labels.add(chartData.getToday().getDisplayLabel());
            entries.add(new BarEntry(35f, (float) chartData.getToday().getUsageAmount(),
                    chartData.getToday().getDisplayLabel()));
        }
        // Same rules for month to date, at x 50.
        if (chartData.getMonthToDate().getUsageAmount() >= 0
                && !chartData.getMonthToDate().getDisplayLabel().equals(getString(R.string.title_not_available))) {
            try {
                barColors.add(Color.parseColor(chartData.getMonthToDate().getBarColor()));
            } catch (IllegalArgumentException e) {
                barColors.add(AppHelper.getColor(R.color.grey));
            }
            labels.add(chartData.getMonthToDate().getDisplayLabel());
            entries.add(new BarEntry(50f, (float) chartData.getMonthToDate().getUsageAmount(),
                    chartData.getMonthToDate().getDisplayLabel()));
        }
    }

    /**
     * Show data usage amount in the {@link RemainingDataComponent}.
     */
    public void resetRemainingData() {
        remainingDataComponent.updateBillingCycle();
    }

    /**
     * Show data usage graph and amount in the {@link DashboardFragment}.
     */
    public void updateUsageData() {
        UsageMeterInfoEntity chartData = SessionManager.getInstance().getUsageMeterInfo();
        if (null == chartData) {
            return;
        }
        // The refill day is put into the cycle description, which only tablets show.
        usageCycleDescText.setText(String.format(getString(R.string.usage_cycle_start_day), chartData.getRefillDay()));
        usageCycleDescText.setVisibility(SessionManager.getInstance().isTablet() ? View.VISIBLE :
                View.GONE);

        // setUsageData runs before updateStatus, and both get the same usage info.
        remainingDataComponent.setUsageData(chartData);

        // Kept in fields so onResume can apply them again without reading SessionManager.
        anytimeProgress = chartData.getAnyTimeBandwidthProgress();
        dayTimeProgress = chartData.getDayTimeBandwidthProgress();

        // Update anytime & day time progress
        anytimeDateProgress.setProgress(anytimeProgress);
        anytimeDateProgress.setDataType(chartData.getAnyTimeBandwidthLabel());
        bonusBytesProgress.setProgress(dayTimeProgress);
        bonusBytesProgress.setDataType(chartData.getDayTimeBandwidthLabel());

        remainingDataComponent.updateStatus(chartData);
    }

    /** Update announcement RecyclerView.*/
    public final void updateAnnouncements() {
        // A missing wrapper, a null list or an empty list each show the no-announcement text; the
        // adapter's current items stay as they are.
        if (null == SessionManager.getInstance().getAnnouncements() || null == SessionManager.getInstance()
                .getAnnouncements().getList() || SessionManager.getInstance().getAnnouncements().getList()
                .isEmpty()) {
            noAnnouncementText.setVisibility(View.VISIBLE);
            return;
        }
        noAnnouncementText.setVisibility(View.GONE);
        adapter.setItems(SessionManager.getInstance().getAnnouncements().getList());
    }

    public final void setupAnnouncementList() {
        announcementList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,
                false));
        // The adapter starts empty; updateAnnouncements fills it later.
        adapter = new AnnouncementAdapter(new ArrayList<>(), this);
        announcementList.setAdapter(adapter);
        announcementList.setNestedScrollingEnabled(false);
    }

    /** Open the {@link UsageStatusActivity}.*/
    public void openUsageStatus(String selectedType, String selectedMonth) {
        // Track the usage status action
        AnalyticsLogger.getInstance().logUsageStatusTab(getActivity(), ((DashboardActivity) getActivity()).buildAnalyticsParams());
        // Goto usage status screen now
        Intent intent = new Intent(getActivity(), UsageStatusActivity.class);
        // UsageStatusActivity reads these two extras; the launch uses request code 137 from the
        // host fragment, and analytics parameters come from DashboardActivity.
        intent.putExtra("usageSelectedType", selectedType);
        intent.putExtra("usageSelectedMonth", selectedMonth);
        ((Fragment) viewContext).startActivityForResult(intent, 137);
    }

    public void showContent() {
        // Turns swipe-to-refresh back on and shows the main view over the white view before
        // checking getActivity, so the views change even when the fragment is detached.
        refreshLayout.setEnabled(true);
        if (refreshing) {
            refreshing = false;
        }
        mainView.setVisibility(View.VISIBLE);
        whiteView.setVisibility(View.GONE);
        if (null == getActivity()) {
            return;
        }
        ((DashboardActivity) getActivity()).reload();
        ((DashboardActivity) getActivity()).showContent();
    }

    public void onRefreshStarted(boolean fetchStationDetail) {
        // Swipe-to-refresh stays off until showContent turns it back on.
        refreshLayout.setEnabled(false);
        if (refreshing) {
            whiteView.setVisibility(View.GONE);
        }
        if (null == getActivity()) {
            return;
        }
        // During a swipe refresh the main view stays visible; otherwise it is hidden until
        // showContent, and the white view keeps its current state.
        mainView.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        ((DashboardActivity) getActivity()).pauseUpdates();
        ((DashboardActivity) getActivity()).stopRefresh();
    }

    /** Callback from {@link AnnouncementAdapter} on clicking an announcement.*/
    @Override
    public void onItemClick(Object object, int position) {
        // Only AnnouncementEntity items open an announcement; clicks on any other object are
        // ignored.
        if (object instanceof AnnouncementEntity) {
            ((DashboardActivity) getActivity()).openAnnouncement((AnnouncementEntity) object);
        }
    }
}
