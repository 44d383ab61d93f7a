/*
 * Shows one month's bonus-zone usage: a filled line chart of the daily remaining-bonus values, the
 * upload, download and bonus figures for a selected day, and the used and remaining totals with a
 * circular progress. onInit must run first: it reads the usageMonth flag, binds views using that
 * flag, and loads the line colour. loadData then takes the usage list from SessionManager, fills
 * three parallel per-day arrays in populate, builds the chart and refreshes the labels. Tapping a
 * chart point shows that day's details and moves the node-circle marker, and any chart gesture
 * stops the pager from swiping until the gesture ends.
 */
package unnamed;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.components.SwipeableViewPager;
import com.peldeza.components.UsageDivider;
import com.peldeza.components.UsageStatusCircularProgress;
import com.peldeza.entities.BarChartHoverEntity;
import com.peldeza.entities.UsageAllowanceEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Implements the chart gesture listener only so that touches on the chart can lock and unlock the
 * surrounding pager.
 */
public class BonusZoneUsageFragment extends BaseFragment implements OnChartGestureListener{
    public TextView noDataView;
    public TextView bonusZoneView;
    public TextView usageTypeView;
    public TextView dataCycleView;
    public TextView dataCycleDateView;
    public TextView maxValueView;
    public TextView maxValueTitleView;
    public TextView uploadView;
    public TextView downloadView;
    public TextView bonusVolumeView;
    public TextView usedGbView;
    public UsageDivider rightDivider;
    public TextView remainingGbView;
    public TextView remainingTitleView;
    public Button buyTokensButton;
    public UsageStatusCircularProgress usageProgressView;
    public LineChart lineChart;
    public SwipeableViewPager viewPager;
    public AppCompatImageView nodeCircleView;

    /**
     * Parallel arrays sharing one index per day of the daily list; allocateArrays gives all three
     * length dataPointCount, and populate sets the same date on all three for a day.
     */
    public BarChartHoverEntity[] uploadEntries;
    public BarChartHoverEntity[] downloadEntries;
    public BarChartHoverEntity[] totalEntries;

    /**
     * Chooses which daily list is read and which pager tag is searched for; stays false if the
     * fragment has no arguments bundle.
     */
    public boolean usageMonth;
    public int lineColor;
    /**
     * The 31 is only an initial value: populate replaces it with the list size before any array is
     * allocated.
     */
    public int dataPointCount = 31;
    /**
     * Index of the last day with a non-empty date, set by buildChartEntries and raised to 0 when
     * there is none, so it is never negative when passed to the chart setup.
     */
    public int lastValidIndex;

    public BonusZoneUsageFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public void onInit() {
        // Must come before bindViews, which uses usageMonth to pick the pager tag and to decide
        // whether to move the guideline.
        readArguments(((Fragment) viewContext).getArguments());
        bindViews();
        loadLineColor();
    }

    @Override
    public void setListeners() {
        if (buyTokensButton != null) {
            buyTokensButton.setOnClickListener((view) -> {
                // With no packages in the session a dialog is shown instead of navigating to the
                // purchase screen.
                if(SessionManager.getInstance().getPackages() != null) {
                    ((BuyTokensNavigator) viewContext).openBuyTokens();
                }else {
                    DialogUtils.showEmptyTokenList(getActivity());
                }
            });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_usage_status_bonus_zone;
    }

    public final void readArguments(Bundle extras) {
        if (extras == null) {
            return;
        }
        // Defaults to true when the bundle lacks the key.
        usageMonth = extras.getBoolean("usageMonth", true);
    }

    public final void loadLineColor(){
        lineColor = ContextCompat.getColor(getActivity(),R.color.bonus_graph_line);
    }

    public final void bindViews() {
        noDataView = (TextView) findView(R.id.tvNoData);
        bonusZoneView = rootView.findViewById(R.id.tvBonusZone);
        dataCycleView = rootView.findViewById(R.id.tvDataCycle);
        usageTypeView = rootView.findViewById(R.id.tvUsageType);
        maxValueTitleView = rootView.findViewById(R.id.tvMaxValueTitle);
        maxValueView = rootView.findViewById(R.id.tvMaxValue);
        dataCycleDateView = rootView.findViewById(R.id.txtDataCycleDate);
        uploadView = rootView.findViewById(R.id.tvUpload);
        downloadView = rootView.findViewById(R.id.tvDownload);
        lineChart = rootView.findViewById(R.id.lineChart);
        bonusVolumeView = rootView.findViewById(R.id.tvBonusVolume);
        usedGbView = rootView.findViewById(R.id.tvUsedGB);
        rightDivider = rootView.findViewById(R.id.divRight);
        remainingGbView = rootView.findViewById(R.id.tvRemainingGB);
        remainingTitleView = rootView.findViewById(R.id.tvRemainingTitle);
        buyTokensButton = rootView.findViewById(R.id.btnBuyTokens);
        usageProgressView = rootView.findViewById(R.id.usageStatusCircularProgress);
        nodeCircleView = rootView.findViewById(R.id.imgNodeCircle1);
        // Searches from the view context's root for the pager tagged with the this-month or
        // previous-month string; the result can be null, which the gesture callbacks check.
        viewPager = viewContext.getRootView().getRootView().findViewWithTag(getString(usageMonth ? R.string.this_month : R.string.previous_month));
        // Dereferenced without a null check, so the layout must contain this view.
        nodeCircleView.setBackgroundResource(R.drawable.bg_circle_unfilled_azul);

        // Fills the labels at bind time so they show before loadData runs; it does nothing while
        // the session has no meter info.
        updateLabels();
        if(!usageMonth){
            adjustGuideline();
        }
    }

    public void loadData() {
        final UsageAllowanceListEntity usageAllowanceList;
        usageAllowanceList = SessionManager.getInstance().getUsageAllowance();
        if (usageAllowanceList != null) {
            // populate runs before resetChart so the zoom reset and the hidden marker apply to the
            // newly built chart.
            populate(usageAllowanceList);
            resetChart();
            refreshViews();
        }else{
            showError(getString(R.string.no_data_available));
        }
    }
    public void refreshViews(){
        updateLabels();
        updateBandwidthUsage();
    }
    public void resetChart(){
        hideNodeCircle();
        lineChart.fitScreen();
        lineChart.invalidate();
    }
    public void populate(final UsageAllowanceListEntity entity){
        // Cleared before the data check so an error path never leaves the previous chart on
        // screen.
        lineChart.clear();
        if (entity != null && !CollectionUtils.isEmpty((Collection)entity.getDailyUsageAllowanceList(usageMonth))) {
            showMessage(false, getString(R.string.no_data_available));
            // Arrays are sized to the list, so the bounds check inside the loop always passes
            // here; a null list element still gets an entry with an empty date and zero values.
            dataPointCount = entity.getDailyUsageAllowanceList(usageMonth).size();
            allocateArrays();
            for (int i = 0; i < dataPointCount; i++) {
                String barDate = "";
                float uploadValue = 0.0f;
                float downloadValue = 0.0f;
                float totalValue = 0.0f;
                if (i < entity.getDailyUsageAllowanceList(usageMonth).size()) {
                    final UsageAllowanceEntity usageAllowance = entity.getDailyUsageAllowanceList(usageMonth).get(i);
                    if (usageAllowance != null) {
                        barDate = usageAllowance.getFormattedBarDate();
                        // Each string is parsed to a float, with zero for unparsable text, and
                        // then divided by a billion; for example "2500000000" becomes 2.5.
                        uploadValue = StringUtils2.parseFloatOrZero(usageAllowance.getUpload());
                        uploadValue = AppHelper.divideByBillion(uploadValue);
                        downloadValue = StringUtils2.parseFloatOrZero(usageAllowance.getDownload());
                        downloadValue = AppHelper.divideByBillion(downloadValue);
                        totalValue = StringUtils2.parseFloatOrZero(usageAllowance.getRemainingBonus());
                        totalValue = AppHelper.divideByBillion(totalValue);
                    }
                }
                // All three arrays get the same date, which lets isEntryEmpty look at totalEntries
                // while buildChartEntries looks at uploadEntries.
                uploadEntries[i] = new BarChartHoverEntity(uploadValue, barDate);
                downloadEntries[i] = new BarChartHoverEntity(downloadValue, barDate);
                totalEntries[i] = new BarChartHoverEntity(totalValue, barDate);
            }
            // With a single day no chart is built: showError sets every detail to not available
            // via updateDetails(-1), then updateDetails(0) refills them with that day, and no
            // gesture listener is attached.
            if (entity.getDailyUsageAllowanceList(usageMonth).size() == 1) {
                showError(getString(R.string.Not_enough_data_for_graph));
                updateDetails(0);
                return;
            }
            // The first day's details are shown until the user selects another point.
            updateDetails(0);
            buildChartEntries();
            lineChart.setOnChartGestureListener(this);
            return;
        }
        showError(getString(R.string.no_data_available));
    }

    public void allocateArrays() {
        uploadEntries = new BarChartHoverEntity[dataPointCount];
        downloadEntries = new BarChartHoverEntity[dataPointCount];
        totalEntries = new BarChartHoverEntity[dataPointCount];
    }
    public final void showMessage(boolean visible, String message) {
        noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        noDataView.setText(message);
    }

    /**
     * Adds a point at x equal to the array index for each dated day and skips undated days before
     * the last dated one. For example, with dates on days 0 to 9 out of 31, points 0 to 9 carry
     * totals, points 10 to 30 are zero, and lastValidIndex is 9.
     */
    public final void buildChartEntries() {
        final ArrayList<Entry> entries = new ArrayList<Entry>();
        lastValidIndex = -1;
        for (int i = 0; i < dataPointCount; ++i) {
            float totalValue = totalEntries[i].getValue();
            if (!TextUtils.isEmpty(uploadEntries[i].getDate())) {
                entries.add(new Entry(i, totalValue));
                lastValidIndex=i;
            }
        }
        // pad the remaining days with zero values
        if (lastValidIndex + 1 < dataPointCount) {
            for (int i = lastValidIndex + 1; i < dataPointCount; ++i) {
                entries.add(new Entry(i, 0));
            }
        }
        // With no dated day the chart highlights the first one.
        if (lastValidIndex < 0) lastValidIndex = 0;
        // Wraps the points in a data set filled with lineColor and the bonus-zone gradient
        // drawable.
        LineDataSet lineDataSet = AppHelper.createFilledLineDataSet(entries,lineColor, R.drawable.gradient_graph_bonus_zone);
        LineData lineData = new LineData(lineDataSet);
        setupChart(lineChart, lineData);
    }
    public final void setupChart(LineChart mChart, LineData data) {
        mChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                // The point's x is cast back to an array index, so every entry's x must equal its
                // position in the arrays.
                int index = (int)e.getX();
                selectIndex(index);
                // The marker is placed after the details are updated, on every selection.
                onChartReady();

            }
            @Override
            public void onNothingSelected() {

            }
        });
        AppHelper.setupLineChart(mChart,data,lastValidIndex);

    }

    private void onChartReady() {
        attachChartOverlay();
    }

    private void selectIndex(int index) {
        updateDetails(index);
    }
    public final void updateDetails(int index) {
        String notAvailable = getString(R.string.title_not_available);
        // An empty entry shows not available in every detail field instead of reading the arrays.
        if (isEntryEmpty(index)) {
            dataCycleDateView.setText((notAvailable));
            uploadView.setText(  String.format("%s %s", getString(R.string.daily_upload), notAvailable));
            downloadView.setText( String.format("%s %s", getString(R.string.daily_download), notAvailable));
            bonusVolumeView.setText(notAvailable);
            maxValueView.setText(notAvailable);
        } else {
            dataCycleDateView.setText( totalEntries[index].getDate());

            String uploadValue = StringUtils2.formatDataSize(uploadEntries[index].getValue());
            String downloadValue = StringUtils2.formatDataSize(downloadEntries[index].getValue());
            uploadView.setText( String.format("%s %s", getString(R.string.daily_upload), uploadValue));
            downloadView.setText( String.format("%s %s", getString(R.string.daily_download), downloadValue));
            bonusVolumeView.setText(StringUtils2.formatDataSize(totalEntries[index].getValue()));
            // The bonus value is shown both as the bonus volume and as the maximum value, with a
            // "used as of" title that uses the day's date.
            String totalValue = StringUtils2.formatDataSize(totalEntries[index].getValue());
            maxValueView.setText(totalValue);
            maxValueTitleView.setText(String.format(getString(R.string.used_as_of), totalEntries[index].getDate()));

            // On tablets the maximum value is replaced by the session's month-to-date usage
            // amount, or by not available when that is missing; the title still shows the selected
            // day's date.
            if (SessionManager.getInstance().isTablet()) {
                totalValue = notAvailable;
                //on tablet, display usage as of value (month to date)
                if (SessionManager.getInstance().getUsageMeterInfo() != null
                        && SessionManager.getInstance().getUsageMeterInfo().getMonthToDate() != null) {
                    totalValue = StringUtils2.formatDataSize((float) SessionManager.getInstance().getUsageMeterInfo().getMonthToDate().getUsageAmount());
                }
                maxValueView.setText(totalValue);
            }
        }
    }

    public final boolean isEntryEmpty(int index) {
        // The checks run in order so that -1 and out-of-range indexes are rejected before the
        // array is indexed.
        return index == -1
                || totalEntries.length <= index
                || totalEntries[index] == null
                || TextUtils.isEmpty(totalEntries[index].getDate());
    }

    public void updateLabels() {
        final UsageMeterInfoEntity usageMeterInfo = SessionManager.getInstance().getUsageMeterInfo();
        if (usageMeterInfo == null) {
            return;
        }
        usageTypeView.setText(usageMeterInfo.getDayTimeBandwidthLabel());
        // Both views get the same daytime bandwidth label.
        bonusZoneView.setText(usageMeterInfo.getDayTimeBandwidthLabel());
    }
    public final void updateBandwidthUsage() {
        final UsageMeterInfoEntity usageMeterInfo = SessionManager.getInstance().getUsageMeterInfo();
        if (usageMeterInfo == null) {
            return;
        }
        final float progress = usageMeterInfo.getDayTimeBandwidthProgress();
        final String usedValue = usageMeterInfo.getDayTimeBandwidthUsed();
        final String remainingValue  = usageMeterInfo.getDayTimeBandwidthAvailable();

        // Each output view is null-checked, so layouts without the used, remaining or progress
        // views still work.
        if (usedGbView != null) {
            usedGbView.setText(usedValue);
        }

        if (remainingGbView != null) {
            remainingGbView.setText(remainingValue);
            // On tablets the remaining column is hidden; this assumes the divider and remaining
            // title are present whenever remainingGbView is.
            if (SessionManager.getInstance().isTablet()) {
                rightDivider.setVisibility(View.GONE);
                remainingGbView.setVisibility(View.GONE);
                remainingTitleView.setVisibility(View.GONE);
            }
        }
        if (usageProgressView != null) {
            usageProgressView.setProgress(progress);
        }

    }
    /**
     * Shows the message, sets the details to not available through index -1, redraws the chart and
     * hides the marker; it is also the result of a missing or empty usage list.
     */
    public void showError(String message) {
        showMessage(true,message);
        maxValueView.setText(getString(R.string.title_not_available));
        lineChart.invalidate();
        updateDetails(-1);
        hideNodeCircle();
    }

    public void setDataCycle(String dataCycle) {
        // A null or empty cycle keeps whatever text is already shown.
        if (TextUtils.isEmpty(dataCycle)) {
            return;
        }

        dataCycleView.setText(dataCycle);
    }
    public final void attachChartOverlay() {
        if (lineChart == null || nodeCircleView == null) {
            return;
        }
        // Delegates to AppHelper to position nodeCircleView against the chart; the null checks
        // cover a call before the views are bound.
        AppHelper.updateHighlightMarker(lineChart,nodeCircleView,0);
    }
    public void hideNodeCircle(){
        // INVISIBLE keeps the marker's layout space, unlike GONE.
        nodeCircleView.setVisibility(View.INVISIBLE);
    }

    /**
     * Used only for the previous month: moves the guideline to 35%, hides the circular progress
     * and shows a separate usage-type label that shadows the field of the same name.
     */
    public final void adjustGuideline(){
        Guideline guideline = (Guideline) findView(R.id.guideline_horizontal_60pc);
        TextView usageTypeView = (TextView) findView(R.id.tvUsageTypePreviousMonth);
        UsageMeterInfoEntity usageMeterInfo = SessionManager.getInstance().getUsageMeterInfo();
        if (guideline != null && usageTypeView != null) {
            guideline.setGuidelinePercent(.35f);
            usageProgressView.setVisibility(View.GONE);
            usageTypeView.setVisibility(View.VISIBLE);
            // Returns after the layout changes, so they apply even when the session has no meter
            // info.
            if (usageMeterInfo == null) {
                return;
            }
            usageTypeView.setText(usageMeterInfo.getDayTimeBandwidthLabel());
        }
    }
    @Override
    public void onChartGestureStart(MotionEvent event, ChartTouchListener.ChartGesture gestureType) {
        // Stops the pager from swiping so horizontal drags on the chart do not change pages;
        // onChartGestureEnd turns swiping back on.
        if(viewPager!=null) {
            viewPager.setSwipeable(false);
        }
    }

    @Override
    public void onChartGestureEnd(MotionEvent event, ChartTouchListener.ChartGesture gestureType) {
        if(viewPager!=null) {
            viewPager.setSwipeable(true);
        }
    }

    /**
     * Scale, long-press, translate, double-tap, fling and single-tap events need no handling
     * beyond the start and end of gestures.
     */
    @Override
    public void onChartScale(MotionEvent event, float x, float y) {

    }

    @Override
    public void onChartLongPressed(MotionEvent event) {

    }

    @Override
    public void onChartTranslate(MotionEvent event, float x, float y) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent event) {

    }

    @Override
    public void onChartFling(MotionEvent event, MotionEvent lastPerformedGesture, float velocityX, float velocityY) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent event) {

    }
}
