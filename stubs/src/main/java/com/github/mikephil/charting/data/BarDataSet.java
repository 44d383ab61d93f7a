/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: data.BarDataSet, the
 * entries of a bar chart with the bars' border and stack labels.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {

    private float barBorderWidth = 0f;
    private String[] stackLabels = new String[]{"Stack"};

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    /** Width in dp of the line around each bar; 0 draws none. */
    public void setBarBorderWidth(float width) {
        barBorderWidth = width;
    }

    public float getBarBorderWidth() {
        return barBorderWidth <= 0f ? 0f : Utils.convertDpToPixel(barBorderWidth);
    }

    public void setStackLabels(String[] labels) {
        stackLabels = labels;
    }
}
