package unnamed;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.peldeza.PeldeZaMobile.R;
import com.peldeza.activities.FullScreenGraphActivity;
import com.peldeza.entities.UsageAllowanceEntity;
import com.peldeza.entities.UsageAllowanceListEntity;
import com.talleno.android.components.Button;
import com.talleno.android.components.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The landscape daily usage graph of FullScreenGraphActivity: one cycle, the previous or the
 * current one, with its dates above the chart and a button for each cycle.
 */
public class DailyUsagePresenter extends BaseFragment {

    public LineChart lineChart;
    public TextView cyclePeriodText;
    public TextView noDataText;
    public Button previousMonthButton;
    public Button thisMonthButton;
    public View overlayView;
    public boolean previousMonth;
    /**
     * The days last drawn, for the cycle previousMonth names; null until the graph is shown.
     */
    public List<UsageAllowanceEntity> dailyUsage;

    public DailyUsagePresenter(ViewContext viewContext) {
        super(viewContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_full_screen_graph;
    }

    @Override
    protected int getProgressBarId() {
        return R.id.progressBar;
    }

    @Override
    protected void onInit() {
        lineChart = findView(R.id.lineChart);
        cyclePeriodText = findView(R.id.txtCyclePeriod);
        noDataText = findView(R.id.tvNoData);
        previousMonthButton = findView(R.id.btnPreviousMonth);
        thisMonthButton = findView(R.id.btnThisMonth);
        overlayView = findView(R.id.overlayView);
    }

    @Override
    protected void setListeners() {
        previousMonthButton.setOnClickListener(v -> setPreviousMonth(true));
        thisMonthButton.setOnClickListener(v -> setPreviousMonth(false));
    }

    public boolean isPreviousMonth() {
        return previousMonth;
    }

    /**
     * Another cycle drops the days drawn; the graph of the chosen cycle is then loaded.
     */
    public void setPreviousMonth(boolean previousMonth) {
        if (this.previousMonth != previousMonth) {
            dailyUsage = null;
        }
        this.previousMonth = previousMonth;
        previousMonthButton.setSelected(previousMonth);
        thisMonthButton.setSelected(!previousMonth);
        prepareDateRange();
        ((FullScreenGraphActivity) viewContext).loadData(false);
    }

    public List<UsageAllowanceEntity> getDailyUsage() {
        return dailyUsage;
    }

    /**
     * Shows the chosen cycle's dates, as the session's usage gives them.
     */
    public void prepareDateRange() {
        UsageAllowanceListEntity entity = SessionManager.getInstance().getUsageAllowance();
        if (entity == null) {
            return;
        }
        String start = previousMonth ? entity.getPreviousCycleStart() : entity.getCurrentCycleStart();
        String end = previousMonth ? entity.getPreviousCycleEnd() : entity.getCurrentCycleEnd();
        String month = getString(previousMonth ? R.string.previous_month : R.string.this_month);
        if (!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end)) {
            cyclePeriodText.setText(String.format("%s: %s - %s", month, start, end));
        } else {
            cyclePeriodText.setText(month);
        }
    }

    /**
     * A request started: the graph is covered until it ends.
     */
    public void retry() {
        overlayView.setVisibility(View.VISIBLE);
    }

    public void refresh() {
        overlayView.setVisibility(View.GONE);
    }

    public void showGraph() {
        UsageAllowanceListEntity entity = SessionManager.getInstance().getUsageAllowance();
        dailyUsage = entity == null ? new ArrayList<>() : entity.getDailyUsageAllowanceList(!previousMonth);
        prepareDateRange();
        showCachedGraph();
    }

    /**
     * Plan data left stacked on the tokens left, and the tokens alone, one point a day. Fewer than
     * two days make no line.
     */
    public void showCachedGraph() {
        if (dailyUsage == null || dailyUsage.isEmpty()) {
            showError(getString(R.string.no_data_available));
            return;
        }
        if (dailyUsage.size() == 1) {
            showError(getString(R.string.Not_enough_data_for_graph));
            return;
        }
        ArrayList<Entry> planDataEntries = new ArrayList<>();
        ArrayList<Entry> tokenEntries = new ArrayList<>();
        for (int i = 0; i < dailyUsage.size(); i++) {
            UsageAllowanceEntity day = dailyUsage.get(i);
            float token = 0f;
            float planData = 0f;
            if (day != null) {
                token = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(day.getRemainingToken()));
                planData = AppHelper.divideByBillion(StringUtils2.parseFloatOrZero(day.getPlanData()));
            }
            tokenEntries.add(new Entry(i, token));
            planDataEntries.add(new Entry(i, token + planData));
        }
        noDataText.setVisibility(View.GONE);
        LineDataSet planDataSet = AppHelper.createFilledLineDataSet(planDataEntries,
                ContextCompat.getColor(getActivity(), R.color.plan_data_graph_line), R.drawable.gradient_graph_plan_data);
        LineDataSet tokenDataSet = AppHelper.createFilledLineDataSet(tokenEntries,
                ContextCompat.getColor(getActivity(), R.color.token_graph_path_fill_color), R.drawable.gradient_graph_data_token);
        lineChart.clear();
        AppHelper.setupLineChart(lineChart, new LineData(planDataSet, tokenDataSet), dailyUsage.size() - 1);
    }

    public void showError(String message) {
        lineChart.clear();
        lineChart.invalidate();
        noDataText.setText(message);
        noDataText.setVisibility(View.VISIBLE);
    }
}
