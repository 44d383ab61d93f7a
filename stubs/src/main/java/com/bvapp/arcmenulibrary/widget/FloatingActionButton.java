/*
 * Stand-in for com.bvapp.arcmenulibrary.widget.FloatingActionButton of the bvapp ArcMenu library,
 * which no registry serves. Written from the app's calls (NavigationDrawerPresenter), not from the
 * library's source: a round button of a normal or mini size, filled with its colour, with an icon
 * in the middle.
 */
package com.bvapp.arcmenulibrary.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

public class FloatingActionButton extends ImageButton {

    public static final int SIZE_NORMAL = 0;
    public static final int SIZE_MINI = 1;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int size = SIZE_NORMAL;
    private int colorNormal = Color.DKGRAY;

    public FloatingActionButton(Context context) {
        this(context, null);
    }

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.FILL);
        setBackground(null);
        setScaleType(ScaleType.CENTER);
    }

    public void setIcon(int resId) {
        setImageResource(resId);
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        if (this.size != size) {
            this.size = size;
            requestLayout();
            invalidate();
        }
    }

    /** The diameter of the button in pixels. */
    public int getIntrinsicHeight() {
        float dp = size == SIZE_MINI ? 40f : 56f;
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    public void setColorNormal(int color) {
        colorNormal = color;
        invalidate();
    }

    public void setColorNormalResId(int colorResId) {
        setColorNormal(ContextCompat.getColor(getContext(), colorResId));
    }

    /** Fills the round button with the colour (the view's background drawable stays as it is). */
    @Override
    public void setBackgroundColor(int color) {
        setColorNormal(color);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int d = getIntrinsicHeight();
        setMeasuredDimension(resolveSize(d, widthMeasureSpec), resolveSize(d, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circlePaint.setColor(colorNormal);
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, circlePaint);
        super.onDraw(canvas);
    }
}
