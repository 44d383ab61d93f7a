/*
 * Stand-in for com.sccomponents.gauges.library.ScFeature of the ScGauges library, which no registry
 * serves. Written from the app's calls (CircularProgress, UsageStatusCircularProgress,
 * VideoOptimizationCircularProgress), not from the library's source: one drawable layer of a gauge
 * with its paint, colours, widths and colour kind.
 */
package com.sccomponents.gauges.library;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public abstract class ScFeature {

    /** SOLID splits the colours into equal sectors; GRADIENT blends from one to the next. */
    public enum Kind { SOLID, GRADIENT }

    private final Paint painter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String name;
    private int[] colors = {Color.BLACK};
    private float[] widths = {0f};
    private Kind kind = Kind.GRADIENT;
    ScGauge owner;

    public ScFeature() {
        painter.setStyle(Paint.Style.STROKE);
    }

    public Paint getPainter() {
        return painter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int[] getColors() {
        return colors;
    }

    public void setColors(int... colors) {
        this.colors = colors.length == 0 ? new int[]{Color.BLACK} : colors.clone();
        refresh();
    }

    public void setWidths(float... widths) {
        this.widths = widths.length == 0 ? new float[]{0f} : widths.clone();
        refresh();
    }

    public Kind getKind() {
        return kind;
    }

    public void setKind(Kind kind) {
        this.kind = kind;
        refresh();
    }

    /** Redraws the gauge the feature belongs to. */
    public void refresh() {
        if (owner != null) owner.invalidate();
    }

    /** The colour at a fraction (0..1) of the feature's path. */
    protected int colorAt(float fraction) {
        int n = colors.length;
        if (n == 1) return colors[0];
        fraction = Math.max(0f, Math.min(1f, fraction));
        if (kind == Kind.SOLID) {
            return colors[Math.min(n - 1, (int) (fraction * n))];
        }
        float pos = fraction * (n - 1);
        int i = Math.min(n - 2, (int) pos);
        return blend(colors[i], colors[i + 1], pos - i);
    }

    /** The width at a fraction (0..1) of the path; several widths are spread evenly along it. */
    protected float widthAt(float fraction) {
        return pick(widths, fraction);
    }

    static float pick(float[] values, float fraction) {
        int n = values.length;
        if (n == 1) return values[0];
        fraction = Math.max(0f, Math.min(1f, fraction));
        float pos = fraction * (n - 1);
        int i = Math.min(n - 2, (int) pos);
        return values[i] + (values[i + 1] - values[i]) * (pos - i);
    }

    static int blend(int from, int to, float t) {
        return Color.argb(
                Math.round(Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * t),
                Math.round(Color.red(from) + (Color.red(to) - Color.red(from)) * t),
                Math.round(Color.green(from) + (Color.green(to) - Color.green(from)) * t),
                Math.round(Color.blue(from) + (Color.blue(to) - Color.blue(from)) * t));
    }

    /** The widest the feature gets, so the gauge can keep it inside its bounds. */
    float thickness() {
        float max = 0f;
        for (float w : widths) max = Math.max(max, w);
        return max;
    }

    /** Draws the feature along the arc of the oval from angleStart over angleSweep degrees. */
    abstract void draw(Canvas canvas, RectF oval, float angleStart, float angleSweep, ScGauge gauge);
}
