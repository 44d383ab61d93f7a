package com.peldeza.components;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.core.view.ViewCompat;

/**
 * A {@link SwipeRefreshLayout} that only refreshes when none of the given children can scroll up
 */

public class MultiSwipeRefreshLayout extends SwipeRefreshLayout {

    public View[] swipeableChildren;

    public MultiSwipeRefreshLayout(Context context) {
        super(context);
    }

    public MultiSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets the refresh gesture start. That happens as soon as any non-null listed
     * child is at its top. With no children set, or all of them null, this returns true and
     * refreshing never starts.
     */
    @Override
    public boolean canChildScrollUp() {

        if (swipeableChildren != null && swipeableChildren.length > 0) {
            // Check all views we were told to
            for (View view : swipeableChildren) {
                // if the children view is null, skip it
                if (view == null) {
                    continue;
                }
                // if the child is scrolled to top
                if (!canViewScrollUp(view)) {
                    return false;
                }
            }
        }
        return true;
    }

    /*
     * Set the children for the swipe layout
     * The children are identified by their resource ids
     */
    public void setSwipeableChildren(final int... ids) {
        // Call this after the children exist. Ids that are not found leave null entries, which
        // canChildScrollUp skips.
        swipeableChildren = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            swipeableChildren[i] = findViewById(ids[i]);
        }
    }

    /**
     * This method is used to check if the specified view can or can not scroll vertically up
     *
     * @param v {@link View} Specified view to checked
     * @return True if you can scroll vertically up, false if you can't scroll vertically up
     */
    public static boolean canViewScrollUp(View v) {
        if (Build.VERSION.SDK_INT >= 14) {
            // Direction -1 means up.
            return ViewCompat.canScrollVertically(v, -1);
        } else {
            if (v instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) v;

                // A list has scrolled if its first visible item is past position 0, or the first
                // child's top lies above the top padding.
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return v.getScrollY() > 0;
            }
        }
    }
}
