/*
 * Stand-in for com.sccomponents.gauges.library.ScCopier of the ScGauges library, which no registry
 * serves. Written from the app's calls, not from the library's source: a stroke that copies the
 * gauge's arc (the base track, or the progress arc up to the gauge's high value).
 */
package com.sccomponents.gauges.library;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SweepGradient;

public class ScCopier extends ScFeature {

    /** True for the progress copy: it is drawn only from the start up to the high value. */
    boolean followsValue;

    @Override
    void draw(Canvas canvas, RectF oval, float angleStart, float angleSweep, ScGauge gauge) {
        float fraction = followsValue ? gauge.getHighValue() / 100f : 1f;
        float sweep = angleSweep * fraction;
        if (sweep <= 0f) return;
        getPainter().setStyle(android.graphics.Paint.Style.STROKE);
        getPainter().setStrokeWidth(widthAt(0f));
        int[] colors = getColors();
        if (colors.length > 1) {
            // Colours spread over the whole arc, so the progress shows the part of the range it
            // reaches.
            int n = colors.length;
            int[] shaderColors = new int[n];
            float[] positions = new float[n];
            for (int i = 0; i < n; i++) {
                float at = (float) i / (n - 1);
                positions[i] = Math.min(1f, at * Math.abs(angleSweep) / 360f);
                shaderColors[i] = getKind() == Kind.SOLID ? colorAt(Math.min(0.999f, at)) : colors[i];
            }
            SweepGradient shader = new SweepGradient(oval.centerX(), oval.centerY(), shaderColors, positions);
            Matrix rotate = new Matrix();
            rotate.setRotate(angleStart, oval.centerX(), oval.centerY());
            shader.setLocalMatrix(rotate);
            getPainter().setShader(shader);
        } else {
            getPainter().setShader(null);
            getPainter().setColor(colors[0]);
        }
        canvas.drawArc(oval, angleStart, sweep, false, getPainter());
    }
}
