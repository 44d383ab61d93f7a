/*
 * Shows one month of data usage, either this month or the previous one as chosen by the
 * "usageMonth" argument, through labels, a circular progress meter and a line chart. onInit reads
 * that argument before binding views, because bindViews uses isThisMonth to pick the pager tag and
 * the layout mode. loadUsageData takes the allowance from SessionManager, and showUsage turns each
 * day into four parallel BarChartHoverEntity arrays. buildChartData turns those arrays into chart
 * lines, and updateDataForIndex fills the labels for one day: day 0 first, then whichever point
 * the user selects. While the chart is being dragged, the enclosing pager stops swiping.
 */
package unnamed;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.listener.OnHighLightDrawListener;
import com.google.gson.JsonObject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.Fragment;
import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.VideoOptimizationActivity;
import com.peldeza.components.SwipeableViewPager;
import com.peldeza.components.UsageStatusCircularProgress;
import com.peldeza.entities.BarChartHoverEntity;
import com.peldeza.entities.UsageAllowanceEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.peldeza.entities.UsageMeterInfoEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;

public class UsageStatusFragment extends BaseFragment implements OnChartGestureListener, OnHighLightDrawListener {

    public TextView tokensText;
    public TextView planDataText;
    public TextView cycleText;
    public Group dataTokensGroup;
    public Group nonHt2100lGroup;
    public TextView cycleDateText;
    public TextView uploadText;
    public TextView downloadText;
    public TextView planDataVolumeText;
    public TextView tokenVolumeText;
    public Button videoSettingsButton;
    public Button buyTokensButton;
    public UsageStatusCircularProgress usageProgressView;
    public SwipeableViewPager viewPager;
    public AppCompatImageView nodeCircle2Image;
    public AppCompatImageView nodeCircle1Image;
    public LineChart lineChart;
    /**
     * Set only by readArguments; until then it is false, which selects the previous-month layout
     * when no arguments exist.
     */
    public boolean isThisMonth;
    public TextView usedTextView;
    public TextView usedGbTextView;
    public TextView remainingGbTextView;
    public TextView usageTypeText;
    public TextView maxValueTitleText;
    public TextView maxValueText;
    /**
     * Number of days on the chart; showUsage replaces it with the daily list size before the entry
     * arrays are sized from it.
     */
    public int dataPointCount = 31;
    public TextView noDataView;
    public View tokenDivider;
    public View usedDataLayout;
    /**
     * Index of the last day that has a date; buildChartData sets it and passes it to
     * AppHelper.setupLineChart.
     */
    public int lastDataIndex;
    /**
     * The four arrays are parallel: they have the same length, index i is day i, and all four
     * entries for a day share one date string.
     */
    public BarChartHoverEntity[] downloadEntries;
    public BarChartHoverEntity[] uploadEntries;
    public BarChartHoverEntity[] tokenEntries;
    public BarChartHoverEntity[] planDataEntries;
    /**
     * Resolved once in setupColors so that buildChartData can read them without further lookups.
     */
    public int tokenFillColor;
    public int planLineColor;
    public int bonusLineColor;
    public int whiteColor;
    /**
     * The x index of the chart value the user last selected.
     */
    public int selectedIndex;

    public UsageStatusFragment(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_fragment_usage_status_plan_data;
    }

    @Override
    public void onInit() {
        // Arguments are read first because bindViews depends on isThisMonth.
        readArguments(((Fragment) viewContext).getArguments());
        bindViews();

        // The button keeps its layout visibility unless the session supports video optimization.
        if (videoSettingsButton != null && SessionManager.getInstance().isVideoOptimizationSupported())
            videoSettingsButton.setVisibility(View.VISIBLE);

        setupColors();
    }

    @Override
    public void setListeners() {
        if(videoSettingsButton != null)
            videoSettingsButton.setOnClickListener(view -> {
                trackVideoSettingsClick();
                Intent intent = new Intent(viewContext.getActivity(), VideoOptimizationActivity.class);
                if(SessionManager.getInstance().getSubscriberAttributes() != null)
                    intent.putExtra("subscriberAttributes", SessionManager.getInstance().getSubscriberAttributes());
                viewContext.getActivity().startActivity(intent);
            });
        if(buyTokensButton != null)
            buyTokensButton.setOnClickListener(view -> {
                // When no packages are loaded, an empty-token-list dialog is shown instead of
                // navigating.
                if(SessionManager.getInstance().getPackages() != null)
                    ((BuyTokensNavigator) viewContext).openBuyTokens();
                else
                    DialogUtils.showEmptyTokenList(getActivity());
            });
    }

    public final void trackVideoSettingsClick() {
        JsonObject parameters = new JsonObject();
        // The Page property records which month tab the click came from.
        parameters.addProperty("Page", getActivity().getString(isThisMonth ? R.string.this_month : R.string.previous_month));
        AnalyticsLogger.getInstance().sendEvent(getActivity(), "Video Settings", parameters);
    }

    public final void setupColors() {
        tokenFillColor = ContextCompat.getColor(getActivity(), R.color.token_graph_path_fill_color);
        planLineColor = ContextCompat.getColor(getActivity(), R.color.plan_data_graph_line);
        bonusLineColor = ContextCompat.getColor(getActivity(), R.color.bonus_graph_line);
        whiteColor = ContextCompat.getColor(getActivity(), R.color.white);
    }

    public final void bindViews() {
        // findViewById returns null for views the layout lacks; videoSettingsButton,
        // buyTokensButton and usageProgressView are null-checked before use.
        noDataView = (TextView) findView(R.id.tvNoData);
        tokensText = rootView.findViewById(R.id.tvDataTokens);
        planDataText = rootView.findViewById(R.id.tvPlanData);
        cycleText = rootView.findViewById(R.id.tvDataCycle);
        maxValueTitleText= rootView.findViewById(R.id.tvMaxValueTitle);
        maxValueText= rootView.findViewById(R.id.tvMaxValue);
        dataTokensGroup =  rootView.findViewById(R.id.dataTokensGroup);
        nonHt2100lGroup =  rootView.findViewById(R.id.nonHT2100LGroup);
        cycleDateText =  rootView.findViewById(R.id.txtDataCycleDate);
        uploadText =  rootView.findViewById(R.id.tvUpload);
        downloadText =  rootView.findViewById(R.id.tvDownload);
        lineChart =  rootView.findViewById(R.id.lineChart);
        tokenDivider =  rootView.findViewById(R.id.div_DataToken);
        usedDataLayout =  rootView.findViewById(R.id.layoutUsedData);
        videoSettingsButton =  rootView.findViewById(R.id.btnVideoSettings);
        planDataVolumeText =  rootView.findViewById(R.id.tvPlanDataVolume);
        tokenVolumeText =  rootView.findViewById(R.id.tvDataTokenVolume);
        usedTextView =  rootView.findViewById(R.id.tvUsed);
        usedGbTextView =  rootView.findViewById(R.id.tvUsedGB);
        buyTokensButton =  rootView.findViewById(R.id.btnBuyTokens);
        usageTypeText =  rootView.findViewById(R.id.tvUsageType);
        remainingGbTextView =  rootView.findViewById(R.id.tvRemainingGB);
        TextView remainingTitle =  rootView.findViewById(R.id.tvRemainingTitle);
        usageProgressView =  rootView.findViewById(R.id.usageStatusCircularProgress);
        nodeCircle1Image =  rootView.findViewById(R.id.imgNodeCircle1);
        nodeCircle2Image =  rootView.findViewById(R.id.imgNodeCircle2);
        // The month's pager is found by the same tag text that names this month, searching from
        // the topmost root view.
        viewPager = viewContext.getRootView().getRootView().findViewWithTag(getString(isThisMonth ? R.string.this_month : R.string.previous_month));

        // Runs after cycleDateText is bound, since the remaining-as-of text is built from that
        // view's current text.
        updateUsageLabels();
        nodeCircle1Image.setBackgroundResource(R.drawable.bg_circle_unfilled_green);
        nodeCircle2Image.setBackgroundResource(R.drawable.bg_circle_unfilled_orangy_yellow_two);
        tokenDivider.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.cobalt_two));
        dataTokensGroup.setVisibility(SessionManager.getInstance().isTablet() ? View.GONE : View.VISIBLE);
        // Without the circular progress view, the month-specific setup below is skipped, including
        // the previous-month guideline.
        if (usageProgressView == null) return;
        if (SessionManager.getInstance().isTablet())
            nodeCircle1Image.setBackgroundResource(R.drawable.bg_circle_unfilled_cobalt);
        // The previous month swaps the meter for a label; this month puts the meter in router mode
        // on tablets and in anytime-data mode elsewhere.
        if (!isThisMonth) setupGuideline();
        else if (SessionManager.getInstance().isTablet()) usageProgressView.setHT2100LRouter(true);
        else usageProgressView.setAnytimeData(true);
    }

    public void updateUsageLabels() {
        final UsageMeterInfoEntity usage = SessionManager.getInstance().getUsageMeterInfo();
        // Before any day has been shown, this is whatever text the date view already holds.
        String avalaibleDate = cycleDateText.getText().toString();
        planDataText.setText(String.format(getString(R.string.remaining_as_of), avalaibleDate));
        if (usage != null) {
            usageTypeText.setText(usage.getAnyTimeBandwidthLabel());
            tokensText.setText(R.string.token_bytes);
        }
        // Checked after the usage branch, so on tablets this label overrides token_bytes.
        if (SessionManager.getInstance().isTablet()){
            tokensText.setText(R.string.total_cycle_usage);
        }
    }

    public void refreshUsage() {
        // Labels come first, then progress, which on tablets also hides the anytime label and the
        // non-router group.
        updateUsageLabels();
        updateProgress();
    }

    public final void updateProgress() {
        final UsageMeterInfoEntity usage = SessionManager.getInstance().getUsageMeterInfo();
        if (usage == null) return;
        float anyTimeProgress = usage.getAnyTimeBandwidthProgress();
        String anyTimeBandwidthUsed = usage.getAnyTimeBandwidthUsed();
        String anyTimeBandwidthAvailable = usage.getAnyTimeBandwidthAvailable();
        if (usedGbTextView != null) usedGbTextView.setText(anyTimeBandwidthUsed);
        double usageAmount = 0.0;
        if (remainingGbTextView != null) remainingGbTextView.setText(anyTimeBandwidthAvailable);
        // On tablets the meter and the used text come from the cycle's total usage instead of the
        // anytime bandwidth; the not-available text stays when that month's record is missing.
        if (SessionManager.getInstance().isTablet()) {
            String usedText = getString(R.string.title_not_available);
            if (isThisMonth) {
                if (usage.getMonthToDate() != null) {
                    usageAmount = usage.getMonthToDate().getUsageAmount();
                    usedText = StringUtils2.formatDataSize((float) usage.getMonthToDate().getUsageAmount());
                }
            } else if (usage.getOneMonthAgo() != null) {
                usedText = StringUtils2.formatDataSize((float) usage.getOneMonthAgo().getUsageAmount());
            }
            usedTextView.setText(usedText);
            tokenVolumeText.setText(usedText);
            usageTypeText.setVisibility(View.GONE);
            usedDataLayout.setVisibility(View.VISIBLE);
            nonHt2100lGroup.setVisibility(View.GONE);
        }
        // Example: a phone with anytime progress 0.4 gets 0.4, and a tablet viewing this month
        // with a month-to-date amount of 12.5 gets 12.5.
        if (usageProgressView != null)
            usageProgressView.setProgress(SessionManager.getInstance().isTablet() ? (float) usageAmount : anyTimeProgress);
    }

    public final void setupGuideline() {
        Guideline guideline = (Guideline) findView(R.id.guideline_horizontal_60pc);
        final android.widget.TextView usageTypePrevTextView = (TextView) findView(R.id.tvUsageTypePreviousMonth);
        final UsageMeterInfoEntity usage = SessionManager.getInstance().getUsageMeterInfo();
        // Nothing changes unless both the guideline and the previous-month label exist in the
        // layout.
        if (guideline != null && usageTypePrevTextView != null) {
            // The horizontal guideline moves to 35% to make room for the label that replaces the
            // hidden meter.
            guideline.setGuidelinePercent(0.35f);
            usageProgressView.setVisibility(View.GONE);
            usageTypePrevTextView.setVisibility(View.VISIBLE);
            if (SessionManager.getInstance().isTablet()) usageTypePrevTextView.setText(R.string.usage_history);
            else if (usage != null) usageTypePrevTextView.setText(usage.getAnyTimeBandwidthLabel());
        }
    }

    public void setCycleText(String title) {
        // A null or empty title keeps the current text.
        if (!TextUtils.isEmpty(title)) {
            cycleText.setText(title);
        }
    }

    public void showError(String message) {
        // Resets the panel to the no-data state: the message shows, index -1 sets every label to
        // not available, and both highlight circles are hidden; invalidate asks the chart to
        // redraw in its current state.
        setNoDataVisible(true, message);
        maxValueText.setText(R.string.title_not_available);
        lineChart.invalidate();
        updateDataForIndex(-1);
        hideNodeCircles();
    }

    public void hideNodeCircles() {
        nodeCircle2Image.setVisibility(View.INVISIBLE);
        nodeCircle1Image.setVisibility(View.INVISIBLE);
    }

    public final void setNoDataVisible(boolean visible, String message) {
        noDataView.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The text is set even when hiding, so the message is already in place the next time it is
        // shown.
        noDataView.setText(message);
    }

    public final void updateDataForIndex(int index) {
        String notAvailabileText = getString(R.string.title_not_available);
        if(isEmptyIndex(index)){
            cycleDateText.setText(notAvailabileText);
            uploadText.setText(String.format("%s %s", getString(R.string.daily_upload), notAvailabileText));
            downloadText.setText(String.format("%s %s", getString(R.string.daily_download), notAvailabileText));
            planDataVolumeText.setText(notAvailabileText);
            // On tablets the token volume text is left alone, because updateProgress fills it with
            // the cycle total there.
            if (!SessionManager.getInstance().isTablet())
                tokenVolumeText.setText(notAvailabileText);
            maxValueText.setText(notAvailabileText);
            planDataText.setText(String.format(getString(R.string.remaining_as_of), notAvailabileText));
        }
        else{
            cycleDateText.setText(tokenEntries[index].getDate());
            // The remaining-as-of text reuses the date just written to cycleDateText.
            planDataText.setText(String.format(getString(R.string.remaining_as_of), cycleDateText.getText().toString()));
            final String uploadStr = String.format("%s %s", getString(R.string.daily_upload), StringUtils2.formatDataSize(uploadEntries[index].getValue()));
            final String downloadStr = String.format("%s %s", getString(R.string.daily_download), StringUtils2.formatDataSize(downloadEntries[index].getValue()));
            uploadText.setText(uploadStr);
            downloadText.setText(downloadStr);
            // Phones show token plus plan data as the day's total and tablets show plan data
            // alone; for example, token 1.5 and plan data 2.0 give 3.5 on a phone and 2.0 on a
            // tablet, before formatting.
            float totalValue = tokenEntries[index].getValue() + planDataEntries[index].getValue();
            maxValueTitleText.setText(String.format(getString(R.string.used_as_of), planDataEntries[index].getDate()));
            if(SessionManager.getInstance().isTablet())
                totalValue = planDataEntries[index].getValue();
            else {
                tokenVolumeText.setText(StringUtils2.formatDataSize(tokenEntries[index].getValue()));
                planDataVolumeText.setText(StringUtils2.formatDataSize(planDataEntries[index].getValue()));
            }
            final String maxValueStr = StringUtils2.formatDataSize(totalValue);
            maxValueText.setText(maxValueStr);
        }
    }

    public final boolean isEmptyIndex(int index) {
        // Index -1 is tested first, so showError can run before the entry arrays exist; an index
        // past the end, a null entry or an entry without a date also counts as empty.
        return index == -1 || tokenEntries.length <= index || tokenEntries[index] == null || TextUtils.isEmpty(tokenEntries[index].getDate());
    }

    public void loadUsageData() {
        // refreshUsage runs after showUsage so that the labels are rebuilt from the date showUsage
        // placed in cycleDateText.
        if (SessionManager.getInstance().getUsageAllowance() == null) {
            showError(getString(R.string.no_data_available));
        } else {
            showUsage(SessionManager.getInstance().getUsageAllowance());
            refreshUsage();
        }
    }

    public void showUsage(UsageAllowanceListEntity tokenUsageEntity) {
        // Old data is cleared first, so an error leaves an empty chart instead of the previous
        // lines.
        lineChart.clear();
        if (tokenUsageEntity == null || CollectionUtils.isEmpty(tokenUsageEntity.getDailyUsageAllowanceList(isThisMonth))) {
            showError(getString(R.string.no_data_available));
            return;
        }

        setNoDataVisible(false, getString(R.string.no_data_available));
        // The arrays are resized to the list size on every call, which requires dataPointCount to
        // be set before initEntryArrays.
        dataPointCount = tokenUsageEntity.getDailyUsageAllowanceList(isThisMonth).size();
        initEntryArrays();
        for (int i = 0; i < dataPointCount; i++) {
            String barDate = "";
            float token = 0f;
            float upload = 0f;
            float download = 0f;
            float planData = 0f;
            // This bound always holds because dataPointCount equals the list size; a null day
            // still gets entries, with zero values and an empty date.
            if (i < tokenUsageEntity.getDailyUsageAllowanceList(isThisMonth).size()) {
                UsageAllowanceEntity currentEntity = tokenUsageEntity.getDailyUsageAllowanceList(isThisMonth).get(i);
                if (currentEntity != null) {
                    barDate = currentEntity.getFormattedBarDate();
                    // Raw string values are parsed and scaled through the helpers, and the day's
                    // four entries all share barDate.
                    upload = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(currentEntity.getUpload()));
                    download = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(currentEntity.getDownload()));
                    planData = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(currentEntity.getPlanData()));
                    token = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(currentEntity.getRemainingToken()));
                }
            }
            tokenEntries[i] = new BarChartHoverEntity(token, barDate);
            uploadEntries[i] = new BarChartHoverEntity(upload, barDate);
            planDataEntries[i] = new BarChartHoverEntity(planData, barDate);
            downloadEntries[i] = new BarChartHoverEntity(download, barDate);
        }

        // With a single day there is no line to draw: the error message shows,
        // updateDataForIndex(0) refills the labels that showError blanked, and no gesture
        // listeners are attached.
        if (tokenUsageEntity.getDailyUsageAllowanceList(isThisMonth).size() == 1) {
            showError(getString(R.string.Not_enough_data_for_graph));
            updateDataForIndex(0);
            return;
        }
        // Normal path: show the first day, build the chart, then listen for gestures and highlight
        // drawing.
        updateDataForIndex(0);
        buildChartData();
        lineChart.setOnChartGestureListener(this);
        lineChart.setOnHighLightDrawListener(this);
    }


    public final void buildChartData() {
        // These local lists shadow the entry-array fields, which are reached through this.
        ArrayList<Entry> planDataEntries= new ArrayList<>();
        ArrayList<Entry> tokenEntries= new ArrayList<>();
        final boolean isTablet = SessionManager.getInstance().isTablet();
        lastDataIndex = -1;
        for (int i = 0; i < dataPointCount; i++) {
            float token = this.tokenEntries[i].getValue();
            float planData = this.planDataEntries[i].getValue();

            // Days are charted only when they carry a date; an undated day before the last dated
            // one gets no point at its x.
            if (!TextUtils.isEmpty(uploadEntries[i].getDate())) {
                tokenEntries.add(new Entry(i, token));
                // On tablets the plan line is plan data alone; on phones it is token plus plan
                // data, so the upper line is the day's total.
                if(isTablet) planDataEntries.add(new Entry(i, planData));
                else planDataEntries.add(new Entry(i, token + planData));
                lastDataIndex = i;
            }
        }
        // Pad the days after the last reported one with zero values
        if (lastDataIndex + 1 < dataPointCount)
            for (int i = lastDataIndex + 1; i < dataPointCount; i++) {
                tokenEntries.add(new Entry(i, 0));
                planDataEntries.add(new Entry(i, 0));
            }
        // With no dated day the chart highlights the first one.
        if (lastDataIndex < 0) lastDataIndex = 0;
        // Data set 0 is the filled plan or total line, 1 is the white token outline and 2 is the
        // filled token area; tablets chart data set 0 alone, drawn in the bonus colour.
        final LineDataSet lineDataSet1 = AppHelper.createFilledLineDataSet(planDataEntries, isTablet ? bonusLineColor : planLineColor, isTablet ? R.drawable.gradient_background_rounded : R.drawable.gradient_graph_plan_data);
        final LineDataSet lineDataSet2 = AppHelper.createLineDataSet(tokenEntries,whiteColor);
        final LineDataSet lineDataSet3 = AppHelper.createFilledLineDataSet(tokenEntries,tokenFillColor, R.drawable.gradient_graph_data_token);
        final LineData lineData = new LineData(lineDataSet1, lineDataSet2, lineDataSet3);
        final LineData lineData2 = isTablet ? new LineData(lineDataSet1) : lineData;
        setupChart(lineChart, lineData2);
    }

    public void initEntryArrays() {
        tokenEntries = new BarChartHoverEntity[dataPointCount];
        uploadEntries = new BarChartHoverEntity[dataPointCount];
        downloadEntries = new BarChartHoverEntity[dataPointCount];
        planDataEntries = new BarChartHoverEntity[dataPointCount];
    }

    public final void setupChart(LineChart usageLineChart, LineData lineData) {
        usageLineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlightItem) {
                // An entry's x is its day index, so selecting a point shows that day's labels and
                // remembers the index.
                selectedIndex = (int) entry.getX();
                updateDataForIndex(selectedIndex);
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // The helper receives lastDataIndex, the last dated day, together with the chart data.
        AppHelper.setupLineChart(usageLineChart, lineData, lastDataIndex);
    }

    @Override
    public void onChartDoubleTapped(MotionEvent e) {

    }

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        // While the chart is being touched the pager cannot swipe, so horizontal drags reach the
        // chart; swiping resumes in onChartGestureEnd.
        if (viewPager != null) viewPager.setSwipeable(false);
    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
        if (viewPager != null) viewPager.setSwipeable(true);
    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartScale(MotionEvent me, float x, float y) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartTranslate(MotionEvent e1, float distanceX, float distanceY) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onValuesHighlighted(Highlight[] h) {
        lineChart.getHighlighter().getHighlightsAtXValue(selectedIndex, 0f, 0f);
        drawNodeCircles();
    }
    public final void drawNodeCircles() {
        // Returns without drawing if the chart or either circle is unbound.
        if (lineChart == null || nodeCircle1Image == null || nodeCircle2Image == null) return;
        // Passes 0 for circle 1 and 2 for circle 2, matching the positions of the plan set and the
        // token-fill set in buildChartData.
        AppHelper.updateHighlightMarker(lineChart, nodeCircle1Image, 0);
        AppHelper.updateHighlightMarker(lineChart, nodeCircle2Image, 2);
    }

    public final void readArguments(Bundle arguments) {

        if (arguments == null) return;
        // A missing key means this month, while a null bundle leaves isThisMonth false.
        isThisMonth = arguments.getBoolean("usageMonth", true);
    }
}
