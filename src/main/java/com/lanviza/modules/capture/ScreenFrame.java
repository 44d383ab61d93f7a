package com.lanviza.modules.capture;

import android.graphics.Bitmap;

import com.lanviza.util.ViewTree;

/**
 * Pairs a captured bitmap with its ViewTree. Either one may be null.
 */
public class ScreenFrame {

    public Bitmap bitmap = null;
    public ViewTree info = null;

    public ScreenFrame(Bitmap bitmap, ViewTree info) {
        this.bitmap = bitmap;
        this.info = info;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public ViewTree getInfo() {
        return info;
    }
}
