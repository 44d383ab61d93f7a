package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.lanviza.util.ViewTree;

import java.util.List;
import java.util.Set;

/**
 * Hears what a FrameCapturer captured: a drawn screen with its view tree, texts and ad views, or a
 * raw surface frame.
 */
public interface FrameCallback {
    void onFrameCaptured(Bitmap bitmap, ViewTree tree, Set texts, List ads);

    void onSurfaceFrameCaptured(FrameSource source, long captureDurationMillis);

    SurfaceHolder adaptSurfaceHolder(SurfaceHolder holder);
}
