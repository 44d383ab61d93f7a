/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: listener.OnChartValueSelectedListener,
 * told when a value is selected on the chart or the selection is cleared.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
