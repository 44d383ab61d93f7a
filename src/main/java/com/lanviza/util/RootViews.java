package com.lanviza.util;

import android.view.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

/**
 * The root views of every window of the app, read from the framework's window manager, which
 * keeps them in its own list; null when they can't be read.
 */
public final class RootViews {

    private RootViews() {
    }

    public static View[] getRootViews() {
        try {
            Class<?> global = Class.forName("android.view.WindowManagerGlobal");
            Method getInstance = global.getMethod("getInstance");
            Object instance = getInstance.invoke(null);
            Field views = global.getDeclaredField("mViews");
            views.setAccessible(true);
            Object value = views.get(instance);
            if (value instanceof List) {
                return ((List<View>) value).toArray(new View[0]);
            }
            return (View[]) value;
        } catch (Exception e) {
            return null;
        }
    }
}
