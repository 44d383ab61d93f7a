/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: components.AxisBase,
 * what both axes share: grid, axis line, labels and where they fall, minimum, spacing, formatter.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

public abstract class AxisBase extends ComponentBase {

    private static final ValueFormatter DEFAULT_FORMATTER = new ValueFormatter() {
    };

    protected boolean drawGridLines = true;
    protected boolean drawAxisLine = true;
    protected boolean drawLabels = true;
    protected boolean centerAxisLabels = false;
    protected boolean granularityEnabled = false;
    protected float granularity = 1f;
    protected int labelCount = 6;
    protected boolean forceLabels = false;
    protected boolean customAxisMin = false;
    protected float axisMinimum = 0f;
    protected float spaceMin = 0f;
    protected float spaceMax = 0f;
    protected int gridColor = Color.GRAY;
    protected int axisLineColor = Color.GRAY;
    protected ValueFormatter valueFormatter;

    /** The values the labels (and grid lines) stand at, worked out for the last drawn range. */
    public float[] entries = new float[0];
    /** Interval between two entries, for the last drawn range. */
    public float interval;

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    /** Labels are drawn halfway between two entries instead of on them. */
    public void setCenterAxisLabels(boolean enabled) {
        centerAxisLabels = enabled;
    }

    public boolean isCenterAxisLabelsEnabled() {
        return centerAxisLabels;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
        granularityEnabled = true;
    }

    public void setGranularityEnabled(boolean enabled) {
        granularityEnabled = enabled;
    }

    /** count labels (2..25); force puts exactly that many, evenly, from the minimum to the maximum. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    public void setAxisMinimum(float min) {
        customAxisMin = true;
        axisMinimum = min;
    }

    public boolean isAxisMinCustom() {
        return customAxisMin;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    /** Extra room, in axis values, before the smallest value. */
    public void setSpaceMin(float space) {
        spaceMin = space;
    }

    /** Extra room, in axis values, after the largest value. */
    public void setSpaceMax(float space) {
        spaceMax = space;
    }

    public float getSpaceMin() {
        return spaceMin;
    }

    public float getSpaceMax() {
        return spaceMax;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public ValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : DEFAULT_FORMATTER;
    }

    public int getGridColor() {
        return gridColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public float getAxisLineWidth() {
        return Utils.convertDpToPixel(1f);
    }

    /**
     * Works out the entries (and the positions of the labels) for the range min..max. Forced
     * labels split the range evenly; otherwise the interval is rounded to a readable step.
     * Centred labels move every entry half an interval on.
     */
    public float[] computeEntries(float min, float max) {
        float range = Math.abs(max - min);
        if (range <= 0f || Float.isInfinite(range) || Float.isNaN(range)) {
            entries = new float[0];
            interval = 0f;
            return entries;
        }
        if (forceLabels) {
            interval = range / (labelCount - 1);
            entries = new float[labelCount];
            for (int i = 0; i < labelCount; i++) entries[i] = min + interval * i;
        } else {
            float raw = range / labelCount;
            float step = roundToNextSignificant(raw);
            if (granularityEnabled && step < granularity) step = granularity;
            float magnitude = (float) Math.pow(10, (int) Math.log10(step));
            if ((int) (step / magnitude) > 5) step = (float) Math.floor(10 * magnitude);
            interval = step;
            double first = Math.ceil(min / step) * step;
            int n = 0;
            for (double v = first; v <= max + step * 1e-4; v += step) n++;
            entries = new float[n];
            double v = first;
            for (int i = 0; i < n; i++, v += step) entries[i] = (float) v;
        }
        if (centerAxisLabels) {
            float[] centred = new float[entries.length];
            for (int i = 0; i < entries.length; i++) centred[i] = entries[i] + interval / 2f;
            entries = centred;
        }
        return entries;
    }

    private static float roundToNextSignificant(double number) {
        if (Double.isInfinite(number) || Double.isNaN(number) || number == 0.0) return 0f;
        final float d = (float) Math.ceil((float) Math.log10(number < 0 ? -number : number));
        final int pw = 1 - (int) d;
        final float magnitude = (float) Math.pow(10, pw);
        final long shifted = Math.round(number * magnitude);
        return shifted / magnitude;
    }
}
