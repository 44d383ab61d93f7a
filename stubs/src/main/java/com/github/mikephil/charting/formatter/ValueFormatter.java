/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: formatter.ValueFormatter,
 * which turns axis and entry values into the text drawn for them.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.text.DecimalFormat;

public abstract class ValueFormatter {

    private static final DecimalFormat ONE_DECIMAL = new DecimalFormat("###,###,##0.#");

    /** Default text for any value: at most one decimal. */
    public String getFormattedValue(float value) {
        synchronized (ONE_DECIMAL) {
            return ONE_DECIMAL.format(value);
        }
    }

    /** Text of an axis label at the given value. */
    public String getAxisLabel(float value, AxisBase axis) {
        return getFormattedValue(value);
    }

    /** Text drawn above a bar. */
    public String getBarLabel(BarEntry barEntry) {
        return getFormattedValue(barEntry.getY());
    }

    /** Text drawn at a point of a line. */
    public String getPointLabel(Entry entry) {
        return getFormattedValue(entry.getY());
    }
}
