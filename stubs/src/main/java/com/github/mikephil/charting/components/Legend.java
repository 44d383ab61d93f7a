/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: components.Legend, the
 * row of data set colours and labels under the chart.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /** Side of a legend entry's colour square, in dp. */
    public float getFormSize() {
        return 8f;
    }
}
