package com.lanviza.modules.capture;

import android.graphics.Bitmap;

import com.lanviza.util.FrameInfo;

/**
 * Pairs a captured bitmap with its FrameInfo. Either one may be null.
 */
public class ScreenFrame {

    public Bitmap bitmap = null;
    public FrameInfo info = null;

    public ScreenFrame(Bitmap bitmap, FrameInfo info) {
        this.bitmap = bitmap;
        this.info = info;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public FrameInfo getInfo() {
        return info;
    }
}
