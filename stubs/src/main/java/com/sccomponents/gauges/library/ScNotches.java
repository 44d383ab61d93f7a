/*
 * Stand-in for com.sccomponents.gauges.library.ScNotches of the ScGauges library, which no registry
 * serves. Written from the app's calls (VideoOptimizationCircularProgress), not from the library's
 * source: a number of notches spread along the gauge's arc, each one styled before it is drawn.
 */
package com.sccomponents.gauges.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class ScNotches extends ScFeature {

    public enum Shape { LINE, CIRCLE }

    /** One notch as it is about to be drawn; a styler may change its colour and width. */
    public static class NotchInfo {
        public int index;
        /** Position of the notch along the arc, as a percentage (0..100). */
        public float value;
        public int color;
        public float width;
        public float length;
    }

    public interface Styler {
        void style(NotchInfo notch);
    }

    private int count;
    private Shape shape = Shape.LINE;
    private float[] lengths = {0f};
    private Styler styler;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = Math.max(0, count);
        refresh();
    }

    public void setShape(Shape shape) {
        this.shape = shape;
        refresh();
    }

    public void setLengths(float... lengths) {
        this.lengths = lengths.length == 0 ? new float[]{0f} : lengths.clone();
        refresh();
    }

    public void setStyler(Styler styler) {
        this.styler = styler;
        refresh();
    }

    @Override
    float thickness() {
        float max = 0f;
        for (float l : lengths) max = Math.max(max, l);
        return Math.max(max, super.thickness());
    }

    @Override
    void draw(Canvas canvas, RectF oval, float angleStart, float angleSweep, ScGauge gauge) {
        if (count <= 0) return;
        Paint paint = getPainter();
        paint.setShader(null);
        boolean closed = Math.abs(angleSweep) >= 360f;
        // On a closed ring the last notch would fall on the first, so the steps divide by count.
        int steps = closed || count == 1 ? count : count - 1;
        float cx = oval.centerX(), cy = oval.centerY();
        float radius = Math.min(oval.width(), oval.height()) / 2f;
        NotchInfo info = new NotchInfo();
        for (int i = 0; i < count; i++) {
            float fraction = steps == 0 ? 0f : (float) i / steps;
            info.index = i;
            info.value = fraction * 100f;
            info.color = colorAt(fraction);
            info.width = widthAt(fraction);
            info.length = pick(lengths, fraction);
            if (styler != null) styler.style(info);
            if (info.width <= 0f && shape == Shape.LINE) continue;
            double angle = Math.toRadians(angleStart + angleSweep * fraction);
            float cos = (float) Math.cos(angle), sin = (float) Math.sin(angle);
            paint.setColor(info.color);
            if (shape == Shape.CIRCLE) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(cx + cos * radius, cy + sin * radius, info.length / 2f, paint);
            } else {
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(info.width);
                float inner = radius - info.length / 2f, outer = radius + info.length / 2f;
                canvas.drawLine(cx + cos * inner, cy + sin * inner, cx + cos * outer, cy + sin * outer, paint);
            }
        }
    }
}
