/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: charts.LineChart, which
 * draws each line data set as a line through its entries, with its fill, circles, values and the
 * highlight lines of the selected value.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class LineChart extends BarLineChartBase<LineData> {

    private final Path linePath = new Path();
    private final Path fillPath = new Path();
    private final Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count < 1) continue;
            linePath.reset();
            float firstX = 0f, lastX = 0f, lastY = 0f;
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX()), py = pixelY(e.getY() * phaseY);
                if (i == 0) {
                    linePath.moveTo(px, py);
                    firstX = px;
                } else {
                    if (set.getMode() == LineDataSet.Mode.STEPPED) linePath.lineTo(px, lastY);
                    linePath.lineTo(px, py);
                }
                lastX = px;
                lastY = py;
            }
            if (set.isDrawFilledEnabled() && count > 1) {
                // The fill goes down to the zero line, or to the chart's edge when zero is outside.
                float fillY = pixelY(Math.max(yMin, Math.min(yMax, 0f)));
                fillPath.set(linePath);
                fillPath.lineTo(lastX, fillY);
                fillPath.lineTo(firstX, fillY);
                fillPath.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = canvas.save();
                    canvas.clipPath(fillPath);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restoreToCount(save);
                } else {
                    renderPaint.setStyle(Paint.Style.FILL);
                    renderPaint.setColor(set.getFillColor());
                    renderPaint.setAlpha(set.getFillAlpha());
                    canvas.drawPath(fillPath, renderPaint);
                }
            }
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setStrokeWidth(set.getLineWidth());
            renderPaint.setColor(set.getColor());
            canvas.drawPath(linePath, renderPaint);
            if (set.isDrawCirclesEnabled()) {
                renderPaint.setStyle(Paint.Style.FILL);
                renderPaint.setColor(set.getCircleColor());
                for (int i = 0; i < count; i++) {
                    Entry e = set.getEntryForIndex(i);
                    canvas.drawCircle(pixelX(e.getX()), pixelY(e.getY() * phaseY), set.getCircleRadius(), renderPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        for (Highlight h : highlights) {
            LineDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            Entry e = set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) continue;
            float px = pixelX(e.getX()), py = pixelY(e.getY() * phaseY);
            h.setDraw(px, py);
            renderPaint.setStyle(Paint.Style.STROKE);
            renderPaint.setColor(set.getHighLightColor());
            renderPaint.setStrokeWidth(set.getHighlightLineWidth());
            if (set.isVerticalHighlightIndicatorEnabled()) canvas.drawLine(px, content.top, px, content.bottom, renderPaint);
            if (set.isHorizontalHighlightIndicatorEnabled()) canvas.drawLine(content.left, py, content.right, py, renderPaint);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float offset = Utils.convertDpToPixel(4.5f);
        for (LineDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            valuePaint.setTextSize(set.getValueTextSize());
            int count = set.getEntryCount();
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = pixelX(e.getX()), py = pixelY(e.getY() * phaseY);
                if (px < content.left || px > content.right) continue;
                valuePaint.setColor(set.getValueTextColor(i));
                canvas.drawText(set.getValueFormatter().getPointLabel(e), px, py - offset, valuePaint);
            }
        }
        valuePaint.setColor(Color.BLACK);
    }
}
