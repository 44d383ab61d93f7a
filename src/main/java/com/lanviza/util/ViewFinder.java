package com.lanviza.util;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds the views of a class in a view hierarchy, depth first.
 */
public final class ViewFinder {

    private ViewFinder() {
    }

    public static List findViewsOfClass(View root, Class type) {
        ArrayList<View> found = new ArrayList<>();
        collect(root, type, found);
        return found;
    }

    public static void collect(View view, Class type, List<View> found) {
        if (view == null || type == null) {
            return;
        }
        if (type.isInstance(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), type, found);
            }
        }
    }
}
