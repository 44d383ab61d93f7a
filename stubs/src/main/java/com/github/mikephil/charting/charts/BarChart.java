/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: charts.BarChart, which
 * draws each bar entry as a bar from zero to its value, with the value text above it.
 * Written from the app's calls (AppHelper, DashboardFragment, UsageStatusFragment,
 * BonusZoneUsageFragment) and layouts, not from the library's source.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.Utils;

public class BarChart extends BarLineChartBase<BarData> {

    private boolean fitBars = false;
    private boolean highlightFullBar = false;
    private final RectF bar = new RectF();
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Widens the x range by half a bar on each side, so the outer bars are drawn whole. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
    }

    /** With stacked bars, highlights the whole bar rather than one part; these bars have one part. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        highlightFullBar = enabled;
    }

    @Override
    protected float xRangePadding() {
        return fitBars && data != null ? data.getBarWidth() / 2f : 0f;
    }

    private void barRect(BarEntry e) {
        float half = data.getBarWidth() / 2f;
        float y = e.getY() * phaseY;
        bar.set(pixelX(e.getX() - half), pixelY(Math.max(y, 0f)), pixelX(e.getX() + half), pixelY(Math.min(y, 0f)));
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (BarDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            float border = set.getBarBorderWidth();
            for (int i = 0; i < count; i++) {
                barRect(set.getEntryForIndex(i));
                barPaint.setStyle(Paint.Style.FILL);
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(bar, barPaint);
                if (border > 0f) {
                    barPaint.setStyle(Paint.Style.STROKE);
                    barPaint.setStrokeWidth(border);
                    barPaint.setColor(Color.BLACK);
                    canvas.drawRect(bar, barPaint);
                }
            }
        }
    }

    @Override
    protected void drawHighlighted(Canvas canvas, Highlight[] highlights) {
        for (Highlight h : highlights) {
            BarDataSet set = data.getDataSetByIndex(h.getDataSetIndex());
            if (set == null || !set.isHighlightEnabled()) continue;
            BarEntry e = set.getEntryForXValue(h.getX(), h.getY());
            if (e == null) continue;
            barRect(e);
            h.setDraw(bar.centerX(), bar.top);
            barPaint.setStyle(Paint.Style.FILL);
            barPaint.setColor(Color.BLACK);
            barPaint.setAlpha(120);
            canvas.drawRect(bar, barPaint);
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        float offset = Utils.convertDpToPixel(4.5f);
        for (BarDataSet set : data.getDataSets()) {
            if (!set.isDrawValuesEnabled()) continue;
            valuePaint.setTextSize(set.getValueTextSize());
            int count = set.getEntryCount();
            for (int i = 0; i < count; i++) {
                BarEntry e = set.getEntryForIndex(i);
                barRect(e);
                if (bar.centerX() < content.left || bar.centerX() > content.right) continue;
                valuePaint.setColor(set.getValueTextColor(i));
                // Above a positive bar, below a negative one.
                float baseline = e.getY() >= 0 ? bar.top - offset : bar.bottom + offset + valuePaint.getTextSize();
                canvas.drawText(set.getValueFormatter().getBarLabel(e), bar.centerX(), baseline, valuePaint);
            }
        }
    }
}
