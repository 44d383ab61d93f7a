package com.lanviza.util;

import android.view.View;
import android.view.ViewGroup;

import com.lanviza.events.EventQueue;
import com.lanviza.modules.capture.ViewIdFilter;
import com.lanviza.options.SessionOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A snapshot of a view hierarchy as JSON: each node's class, id, bounds and children; secure
 * views are kept without their children. build records one for the session.
 */
public class ViewTree extends JSONObject {

    /** Whether recording of view trees runs; a build's status can be paused and resumed. */
    public static class ViewTreeStatus {
        public volatile boolean paused;

        public void pause() {
            paused = true;
        }

        public void resume() {
            paused = false;
        }
    }

    public static final ViewTreeStatus IDLE = new ViewTreeStatus();

    public static ViewTree of(View view, ViewIdFilter filter) {
        ViewTree tree = new ViewTree();
        try {
            tree.fill(view, filter);
        } catch (JSONException e) {
            // a node that can't be written is left out
        }
        return tree;
    }

    public void fill(View view, ViewIdFilter filter) throws JSONException {
        put("class", view.getClass().getName());
        put("id", view.getId());
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        put("x", location[0]);
        put("y", location[1]);
        put("w", view.getWidth());
        put("h", view.getHeight());
        put("visible", view.getVisibility() == View.VISIBLE);
        boolean secure = filter != null && filter.contains(view);
        put("secure", secure);
        if (!secure && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            JSONArray children = new JSONArray();
            for (int i = 0; i < group.getChildCount(); i++) {
                children.put(of(group.getChildAt(i), filter));
            }
            put("children", children);
        }
    }

    /** Records the tree of the view as a view-node event when the options ask for view trees. */
    public static ViewTreeStatus build(View view, EventQueue eventQueue, SessionOptions options, ViewIdFilter filter) {
        ViewTreeStatus status = new ViewTreeStatus();
        if (view != null && eventQueue != null && options != null && options.isRecordViewTree()) {
            eventQueue.addEventWithField(23, "viewNode", of(view, filter));
        }
        return status;
    }
}
