package com.lanviza.modules.capture;

import android.graphics.Rect;
import android.view.View;

/**
 * Holds a view with its name and bounds. The Rect is stored as given, so later changes made by the
 * caller show through.
 */
public class ViewInfo {
    public final Rect bounds;
    public final String name;
    public final View view;

    public ViewInfo(String name2, View view2, Rect bounds2) {
        this.bounds = bounds2;
        this.name = name2;
        this.view = view2;
    }

    public String getName() {
        return this.name;
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public View getView() {
        return this.view;
    }
}
