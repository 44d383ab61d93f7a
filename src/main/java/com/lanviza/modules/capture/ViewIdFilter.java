package com.lanviza.modules.capture;

import android.view.View;
import android.view.ViewParent;

import com.lanviza.util.Constants;
import com.lanviza.util.ViewIds;

import java.util.HashSet;
import java.util.Set;

public class ViewIdFilter {

    /**
     * Holds Integer view IDs.
     */
    public Set ids = new HashSet<>();

    public boolean isEmpty() {
        return ids.isEmpty();
    }

    /**
     * True when the view or any View ancestor has a registered ID. Parents that are not Views are
     * walked past but never match.
     */
    public boolean isDescendantOfSet(View view) {

        if (ids.contains(view.getId())) return true;

        // Parents already visited, used to end the walk if it loops.
        Set parents = new HashSet(16);

        ViewParent parent = view.getParent();

        while (null != parent) {

            parents.add(parent);

            if ((parent instanceof View) && ids.contains(((View)parent).getId())) {
                return true;
            }

            parent = parent.getParent();

            // Stop on a cycle in the parent chain
            if (parents.contains(parent)) break;

        }

        return false;

    }

    public void register(View view) {

        if (view == null) {

            String str = Constants.TAG;

            return;
        }

        // A view without an ID is given a generated one so it can be matched later. This changes
        // the view's own ID.
        if (view.getId() == View.NO_ID) {
            view.setId(ViewIds.generateViewId());
        }

        add(Integer.valueOf(view.getId()));

    }

    public boolean contains(View view) {
        return ids.contains(view.getId());
    }

    public void add(Integer value) {
        ids.add(value);
    }

    public Set getIds() {
        return ids;
    }
}
