/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: highlight.ChartHighlighter,
 * which finds the entries at an x value or under a touch, one per data set, and keeps the last ones
 * found.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.highlight;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

public class ChartHighlighter {

    protected final BarLineChartBase<?> chart;
    /** The highlights found last, one per data set. */
    protected final List<Highlight> highlightBuffer = new ArrayList<>();

    public ChartHighlighter(BarLineChartBase<?> chart) {
        this.chart = chart;
    }

    /** The highlight closest to the touched pixel (x, y), or null without data. */
    public Highlight getHighlight(float x, float y) {
        float xVal = chart.getValueForPixelX(x);
        Highlight closest = null;
        float best = Float.MAX_VALUE;
        for (Highlight h : getHighlightsAtXValue(xVal, x, y)) {
            float d = (float) Math.hypot(x - h.getXPx(), y - h.getYPx());
            if (d < best) {
                best = d;
                closest = h;
            }
        }
        return closest;
    }

    /**
     * For each data set that allows highlighting, the entry closest to xVal; (x, y) is the pixel
     * the search started from. The result is kept for getHighlightForDataSet.
     */
    public List<Highlight> getHighlightsAtXValue(float xVal, float x, float y) {
        highlightBuffer.clear();
        ChartData<?> data = chart.getData();
        if (data == null) return highlightBuffer;
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (int i = 0; i < sets.size(); i++) {
            DataSet<? extends Entry> set = sets.get(i);
            if (!set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(xVal);
            if (e == null) continue;
            float[] px = chart.getPixelForValues(e.getX(), e.getY());
            highlightBuffer.add(new Highlight(e.getX(), e.getY(), px[0], px[1], i));
        }
        return new ArrayList<>(highlightBuffer);
    }

    /**
     * The last found highlight of the given data set, with its pixel position as the chart is laid
     * out now, or null when that data set has none.
     */
    public Highlight getHighlightForDataSet(int dataSetIndex) {
        for (Highlight h : highlightBuffer) {
            if (h.getDataSetIndex() == dataSetIndex) {
                float[] px = chart.getPixelForValues(h.getX(), h.getY());
                return new Highlight(h.getX(), h.getY(), px[0], px[1], dataSetIndex);
            }
        }
        return null;
    }

    public void clear() {
        highlightBuffer.clear();
    }
}
