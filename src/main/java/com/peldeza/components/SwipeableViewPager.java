/*
 * A ViewPager whose swiping can be switched off, set from a layout attribute or from setSwipeable.
 * When swiping is off, both touch handlers return false without reaching the pager, so the user
 * cannot drag between pages.
 */
package com.peldeza.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.peldeza.PeldeZaMobile.R;

public class SwipeableViewPager extends ViewPager {
    public boolean swipeable;

    public SwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SwipeableViewPager);
        try {
            // Index 0 of the SwipeableViewPager styleable defaults to true. The finally block
            // recycles the array even if the read throws.
            swipeable = attributes.getBoolean(0, true);
        } finally {
            attributes.recycle();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        try {
            // Short-circuiting skips the pager's handler entirely when swiping is off. Any
            // exception from the handler is swallowed and the event is reported as not handled.
            return swipeable && super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return swipeable && super.onTouchEvent(event);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Takes effect on the next touch event; no layout or redraw is requested.
     */
    public void setSwipeable(boolean swipeable) {
        this.swipeable = swipeable;
    }
}
