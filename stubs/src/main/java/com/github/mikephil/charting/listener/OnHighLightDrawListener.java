/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: listener.OnHighLightDrawListener
 * (named after the chart's setOnHighLightDrawListener), told each time the chart draws its
 * highlighted values.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.highlight.Highlight;

public interface OnHighLightDrawListener {

    void onValuesHighlighted(Highlight[] highlights);
}
