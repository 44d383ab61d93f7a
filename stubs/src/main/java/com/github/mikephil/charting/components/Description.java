/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: components.Description,
 * the small text drawn in the chart's bottom right corner.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {

    private String text = "Description Label";

    public Description() {
        textSize = 8f;
    }

    public String getText() {
        return text;
    }
}
