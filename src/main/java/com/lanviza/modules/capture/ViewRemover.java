package com.lanviza.modules.capture;

import android.view.View;
import android.view.ViewGroup;

public class ViewRemover implements Removable {

    public View view;

    public ViewRemover(View view) {
        this.view = view;
    }

    /**
     * The parent is cast to ViewGroup before the view is detached from it.
     */
    @Override
    public void remove() {
        ViewGroup parent = (ViewGroup) view.getParent();
        parent.removeView(view);
    }
}
