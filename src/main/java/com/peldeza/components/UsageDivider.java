/*
 * A divider view that draws a two-segment grey line, either a flat run that then slopes down to
 * the bottom-right corner, or a slope from the top-left that then runs flat. The flipped attribute
 * decides which one is drawn, and it defaults to true when attributes are read.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.peldeza.PeldeZaMobile.R;


public class UsageDivider extends View {

    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean flipped;

    /**
     * This constructor reads no attributes, so flipped stays false and the other shape is drawn.
     */
    public UsageDivider(Context context) {
        super(context);
    }

    public UsageDivider(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public final void readAttributes(Context context , AttributeSet attrs) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.UsageDivider);
        try {
            this.flipped = array.getBoolean(0, true);
        } finally {
            array.recycle();
        }
    }

    public UsageDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Colour and stroke are set on every draw, using the shared paint object.
        paint.setColor(getResources().getColor(R.color.pinkish_grey));
        paint.setStrokeWidth(2);

        // True selects drawDivider and false selects drawFlippedDivider, the reverse of what the
        // names suggest.
        if (flipped) {
            drawDivider(canvas);
        } else {
            drawFlippedDivider(canvas);
        }
    }

    /**
     * The bend sits at width minus width/1.2 and 10 pixels above the bottom. At width 120 the line
     * slopes from (0, 0) to (20, height - 10), then runs flat to the right edge.
     */
    public final void drawFlippedDivider(Canvas canvas) {

        // Draw left part of line
        canvas.drawLine(0, 0, getWidth() - getWidth() / 1.2F, getHeight() - 10, paint);

        // Draw right part of line
        canvas.drawLine(getWidth() - getWidth() / 1.2F, getHeight() - 10, getWidth(), getHeight() - 10, paint);
    }

    /**
     * The bend sits at width/1.2 on the line y = 10. At width 120 the line runs flat from x 0 to
     * 100, then slopes down to the bottom-right corner.
     */
    public final void drawDivider(Canvas canvas) {

        // Draw left part of line
        canvas.drawLine(0, 10, getWidth() / 1.2F, 10, paint);

        // Draw right part of line
        canvas.drawLine(getWidth() / 1.2F, 10, getWidth(), getHeight(), paint);
    }
}
