/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry serves: charts.BarLineChartBase,
 * the base of the line and bar charts: two y axes, the value-to-pixel mapping, grid background,
 * borders, axes and legend drawing, touch handling and the highlighter.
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
import android.view.MotionEvent;
import android.view.ViewParent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.ChartHighlighter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public abstract class BarLineChartBase<T extends ChartData<? extends DataSet<? extends Entry>>> extends Chart<T> {

    protected final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    protected final ChartHighlighter highlighter = new ChartHighlighter(this);
    protected final ChartTouchListener touchListener = new ChartTouchListener(this);

    protected boolean drawGridBackground = false;
    protected boolean drawBorders = false;
    protected float borderWidth = 1f;
    protected boolean dragEnabled = true;
    protected boolean scaleEnabled = true;
    protected boolean pinchZoom = false;
    protected boolean autoScaleMinMax = false;
    protected boolean highlightPerDragEnabled = true;

    /** The area the data is drawn in, inside the axis labels and legend. */
    protected final RectF content = new RectF();
    protected float xMin, xMax, yMin, yMax;

    protected final Paint gridBackgroundPaint = new Paint();
    protected final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarLineChartBase(Context context) {
        super(context);
        initPaints();
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    private void initPaints() {
        gridBackgroundPaint.setStyle(Paint.Style.FILL);
        gridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.BLACK);
        valuePaint.setTextAlign(Paint.Align.CENTER);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public ChartHighlighter getHighlighter() {
        return highlighter;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setGridBackgroundColor(int color) {
        gridBackgroundPaint.setColor(color);
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
    }

    /** Width in dp. */
    public void setBorderWidth(float width) {
        borderWidth = width;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** Dragging over the chart moves the highlight with the finger. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDragEnabled = enabled;
    }

    public boolean isHighlightPerDragEnabled() {
        return highlightPerDragEnabled;
    }

    /** Undoes any zoom and drag; this chart is always shown whole, so it only redraws. */
    public void fitScreen() {
        invalidate();
    }

    /** Keeps the parents (a pager, a scroll view) from taking over the touch while the chart is dragged. */
    public void disableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(true);
    }

    public void enableScroll() {
        ViewParent parent = getParent();
        if (parent != null) parent.requestDisallowInterceptTouchEvent(false);
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (data == null) return null;
        return highlighter.getHighlight(x, y);
    }

    @Override
    protected void onHighlightChanged(Highlight high) {
        touchListener.setLastHighlighted(high);
        if (high == null) {
            highlighter.clear();
        } else {
            float[] px = getPixelForValues(high.getX(), Float.isNaN(high.getY()) ? 0f : high.getY());
            highlighter.getHighlightsAtXValue(high.getX(), px[0], px[1]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        if (data == null || !touchEnabled) return false;
        return touchListener.onTouch(this, event);
    }

    // ---- bounds and value-to-pixel mapping ----

    /** Extra room on each side of the x range, in x values (the bar chart keeps half a bar). */
    protected float xRangePadding() {
        return 0f;
    }

    /** Works out the value ranges, axis entries and the content area for the current size. */
    protected void prepare() {
        if (data == null || data.getEntryCount() == 0) {
            xMin = 0f;
            xMax = 1f;
            yMin = 0f;
            yMax = 1f;
        } else {
            xMin = data.getXMin() - xRangePadding() - xAxis.getSpaceMin();
            xMax = data.getXMax() + xRangePadding() + xAxis.getSpaceMax();
            float dataMin = data.getYMin(), dataMax = data.getYMax();
            float range = Math.abs(dataMax - dataMin);
            if (range == 0f) {
                dataMax += 1f;
                dataMin -= 1f;
            }
            yMin = axisLeft.isAxisMinCustom() ? axisLeft.getAxisMinimum() : dataMin - range * axisLeft.getSpaceBottom() / 100f;
            yMax = dataMax + range * axisLeft.getSpaceTop() / 100f;
            if (yMax <= yMin) yMax = yMin + 1f;
        }
        if (xMax <= xMin) xMax = xMin + 1f;
        xAxis.computeEntries(xMin, xMax);
        axisLeft.computeEntries(yMin, yMax);
        axisRight.computeEntries(yMin, yMax);

        float minOffset = Utils.convertDpToPixel(15f);
        float left = minOffset, right = minOffset, top = minOffset, bottom = minOffset;
        if (showsLabels(axisLeft)) left = Math.max(left, maxLabelWidth(axisLeft) + axisLeft.getXOffset());
        if (showsLabels(axisRight)) right = Math.max(right, maxLabelWidth(axisRight) + axisRight.getXOffset());
        if (showsLabels(xAxis)) {
            float labelHeight = textHeight(xAxis) + xAxis.getYOffset();
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom = Math.max(bottom, labelHeight);
            else top = Math.max(top, labelHeight);
        }
        if (legend.isEnabled()) {
            labelPaint.setTextSize(legend.getTextSize());
            bottom += labelPaint.getTextSize() + legend.getYOffset() * 2;
        }
        content.set(getPaddingLeft() + left, getPaddingTop() + top,
                getWidth() - getPaddingRight() - right, getHeight() - getPaddingBottom() - bottom);
        if (content.width() < 0f) content.right = content.left;
        if (content.height() < 0f) content.bottom = content.top;
    }

    private static boolean showsLabels(AxisBase axis) {
        return axis.isEnabled() && axis.isDrawLabelsEnabled();
    }

    private float maxLabelWidth(AxisBase axis) {
        setLabelPaint(axis);
        float max = 0f;
        for (float v : axis.entries) max = Math.max(max, labelPaint.measureText(axis.getValueFormatter().getAxisLabel(v, axis)));
        return max;
    }

    private float textHeight(AxisBase axis) {
        setLabelPaint(axis);
        Paint.FontMetrics fm = labelPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    private void setLabelPaint(AxisBase axis) {
        labelPaint.setTextSize(axis.getTextSize());
        labelPaint.setTypeface(axis.getTypeface());
        labelPaint.setColor(axis.getTextColor());
    }

    protected float pixelX(float x) {
        return content.left + (x - xMin) / (xMax - xMin) * content.width();
    }

    protected float pixelY(float y) {
        return content.bottom - (y - yMin) / (yMax - yMin) * content.height();
    }

    /** Pixel position {x, y} of a value, as the chart is laid out now. */
    public float[] getPixelForValues(float x, float y) {
        prepare();
        return new float[]{pixelX(x), pixelY(y)};
    }

    /** The x value under a pixel x. */
    public float getValueForPixelX(float px) {
        prepare();
        if (content.width() <= 0f) return xMin;
        return xMin + (px - content.left) / content.width() * (xMax - xMin);
    }

    // ---- drawing ----

    @Override
    protected void drawChart(Canvas canvas) {
        prepare();
        if (drawGridBackground) canvas.drawRect(content, gridBackgroundPaint);
        drawGridLines(canvas);

        int clip = canvas.save();
        canvas.clipRect(content);
        drawData(canvas);
        if (valuesToHighlight()) drawHighlighted(canvas, indicesToHighlight);
        canvas.restoreToCount(clip);
        if (valuesToHighlight() && highlightDrawListener != null) {
            highlightDrawListener.onValuesHighlighted(indicesToHighlight);
        }
        drawValues(canvas);

        if (drawBorders) {
            borderPaint.setStrokeWidth(Utils.convertDpToPixel(borderWidth));
            canvas.drawRect(content, borderPaint);
        }
        drawAxisLinesAndLabels(canvas);
        if (legend.isEnabled()) drawLegend(canvas);
    }

    protected abstract void drawData(Canvas canvas);

    protected abstract void drawHighlighted(Canvas canvas, Highlight[] highlights);

    protected abstract void drawValues(Canvas canvas);

    private void drawGridLines(Canvas canvas) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            linePaint.setColor(xAxis.getGridColor());
            linePaint.setStrokeWidth(xAxis.getAxisLineWidth());
            for (float v : xAxis.entries) {
                float px = pixelX(xAxis.isCenterAxisLabelsEnabled() ? v - xAxis.interval / 2f : v);
                if (px >= content.left && px <= content.right) canvas.drawLine(px, content.top, px, content.bottom, linePaint);
            }
        }
        YAxis y = axisLeft.isEnabled() ? axisLeft : axisRight;
        if (y.isEnabled() && y.isDrawGridLinesEnabled()) {
            linePaint.setColor(y.getGridColor());
            linePaint.setStrokeWidth(y.getAxisLineWidth());
            for (float v : y.entries) {
                float py = pixelY(v);
                if (py >= content.top && py <= content.bottom) canvas.drawLine(content.left, py, content.right, py, linePaint);
            }
        }
    }

    private void drawAxisLinesAndLabels(Canvas canvas) {
        boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                linePaint.setColor(xAxis.getAxisLineColor());
                linePaint.setStrokeWidth(xAxis.getAxisLineWidth());
                float py = bottom ? content.bottom : content.top;
                canvas.drawLine(content.left, py, content.right, py, linePaint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                setLabelPaint(xAxis);
                labelPaint.setTextAlign(Paint.Align.CENTER);
                Paint.FontMetrics fm = labelPaint.getFontMetrics();
                float baseline = bottom ? content.bottom + xAxis.getYOffset() - fm.ascent : content.top - xAxis.getYOffset() - fm.descent;
                for (float v : xAxis.entries) {
                    float px = pixelX(v);
                    if (px < content.left - 0.5f || px > content.right + 0.5f) continue;
                    String label = xAxis.getValueFormatter().getAxisLabel(v, xAxis);
                    if (label == null) continue;
                    if (xAxis.isAvoidFirstLastClippingEnabled()) {
                        float half = labelPaint.measureText(label) / 2f;
                        px = Math.max(px, half + getPaddingLeft());
                        px = Math.min(px, getWidth() - getPaddingRight() - half);
                    }
                    canvas.drawText(label, px, baseline, labelPaint);
                }
            }
        }
        drawYAxis(canvas, axisLeft, content.left, Paint.Align.RIGHT, -1);
        drawYAxis(canvas, axisRight, content.right, Paint.Align.LEFT, 1);
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float lineX, Paint.Align align, int side) {
        if (!axis.isEnabled()) return;
        if (axis.isDrawAxisLineEnabled()) {
            linePaint.setColor(axis.getAxisLineColor());
            linePaint.setStrokeWidth(axis.getAxisLineWidth());
            canvas.drawLine(lineX, content.top, lineX, content.bottom, linePaint);
        }
        if (axis.isDrawLabelsEnabled()) {
            setLabelPaint(axis);
            labelPaint.setTextAlign(align);
            float half = textHeight(axis) / 2f;
            for (float v : axis.entries) {
                float py = pixelY(v);
                if (py < content.top - 0.5f || py > content.bottom + 0.5f) continue;
                canvas.drawText(axis.getValueFormatter().getAxisLabel(v, axis),
                        lineX + side * axis.getXOffset(), py + half - labelPaint.descent(), labelPaint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        labelPaint.setTextSize(legend.getTextSize());
        labelPaint.setTypeface(legend.getTypeface());
        labelPaint.setTextAlign(Paint.Align.LEFT);
        float form = Utils.convertDpToPixel(legend.getFormSize());
        float x = getPaddingLeft() + legend.getXOffset();
        float baseline = getHeight() - getPaddingBottom() - legend.getYOffset() - labelPaint.descent();
        List<? extends DataSet<? extends Entry>> sets = data.getDataSets();
        for (DataSet<? extends Entry> set : sets) {
            if (set.getLabel() == null || set.getLabel().isEmpty()) continue;
            linePaint.setStyle(Paint.Style.FILL);
            linePaint.setColor(set.getColor());
            canvas.drawRect(x, baseline - form, x + form, baseline, linePaint);
            linePaint.setStyle(Paint.Style.STROKE);
            x += form + legend.getXOffset();
            labelPaint.setColor(legend.getTextColor());
            canvas.drawText(set.getLabel(), x, baseline, labelPaint);
            x += labelPaint.measureText(set.getLabel()) + legend.getXOffset() * 2;
        }
    }
}
