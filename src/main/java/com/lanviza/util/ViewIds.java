package com.lanviza.util;

import android.view.View;

/**
 * Gives views that have none an id, so that they can be registered as secure.
 */
public final class ViewIds {

    private ViewIds() {
    }

    public static int generateViewId() {
        return View.generateViewId();
    }
}
