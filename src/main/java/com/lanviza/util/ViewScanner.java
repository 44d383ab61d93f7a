package com.lanviza.util;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The root views that are on screen now.
 */
public final class ViewScanner {

    private ViewScanner() {
    }

    public static View[] getVisibleViews() {
        View[] roots = RootViews.getRootViews();
        if (roots == null) {
            return null;
        }
        List<View> visible = new ArrayList<>();
        for (View view : roots) {
            if (view != null && view.isShown()) {
                visible.add(view);
            }
        }
        return visible.toArray(new View[0]);
    }
}
