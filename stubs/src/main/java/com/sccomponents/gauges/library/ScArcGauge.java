/*
 * Stand-in for com.sccomponents.gauges.library.ScArcGauge of the ScGauges library, which no
 * registry serves. Written from the app's calls and layouts (component_circular_progress,
 * component_usage_status_circular_progress, component_video_circular_progress), not from the
 * library's source: a gauge whose path is an arc (a full ring by default) inside the view.
 */
package com.sccomponents.gauges.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

public class ScArcGauge extends ScGauge {

    private float angleStart = 0f;
    private float angleSweep = 360f;
    private final RectF oval = new RectF();

    public ScArcGauge(Context context) {
        super(context);
    }

    public ScArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScArcGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Degrees clockwise from three o'clock; 270 starts the arc at the top. */
    public void setAngleStart(float angleStart) {
        this.angleStart = angleStart;
        invalidate();
    }

    public float getAngleSweep() {
        return angleSweep;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = featuresThickness() / 2f;
        float left = getPaddingLeft() + inset, top = getPaddingTop() + inset;
        float right = getWidth() - getPaddingRight() - inset, bottom = getHeight() - getPaddingBottom() - inset;
        float size = Math.min(right - left, bottom - top);
        if (size <= 0f) return;
        float cx = (left + right) / 2f, cy = (top + bottom) / 2f;
        oval.set(cx - size / 2f, cy - size / 2f, cx + size / 2f, cy + size / 2f);
        for (ScFeature feature : features) {
            feature.draw(canvas, oval, angleStart, angleSweep, this);
        }
    }
}
