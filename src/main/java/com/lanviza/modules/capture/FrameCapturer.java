package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanviza.util.ViewTree;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws the visible root views into one bitmap on the main thread, masking the secure views (and,
 * with masking on, what users type), and collects the view tree, the texts on screen and the ad
 * views as the options ask.
 */
public class FrameCapturer {

    public final FrameCallback callback;
    public boolean surfaceViewCaptureEnabled;
    public boolean viewTreeEnabled;
    public boolean adTrackingEnabled;
    public boolean textCaptureEnabled;
    public boolean maskingEnabled;
    /** Screen position of the frame's top-left corner: the captured view's, or the screen's. */
    public final int[] origin = new int[2];

    public FrameCapturer(FrameCallback callback) {
        this.callback = callback;
    }

    public void setSurfaceViewCaptureEnabled(boolean enabled) {
        surfaceViewCaptureEnabled = enabled;
    }

    public void setViewTreeEnabled(boolean enabled) {
        viewTreeEnabled = enabled;
    }

    public void setAdTrackingEnabled(boolean enabled) {
        adTrackingEnabled = enabled;
    }

    public void setTextCaptureEnabled(boolean enabled) {
        textCaptureEnabled = enabled;
    }

    public void setMaskingEnabled(boolean enabled) {
        maskingEnabled = enabled;
    }

    /** Captures one view alone, as a web view is. */
    public void captureView(View view) {
        List<View> views = new ArrayList<>();
        views.add(view);
        view.getLocationOnScreen(origin);
        capture(view.getWidth(), view.getHeight(), null, views);
        origin[0] = origin[1] = 0;
    }

    public void capture(int width, int height, ViewIdFilter filter, List<View> views) {
        if (width <= 0 || height <= 0 || views == null || views.isEmpty()) {
            callback.onFrameCaptured(null, null, null, null);
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-origin[0], -origin[1]);
        Paint mask = new Paint();
        mask.setColor(Color.GRAY);
        Set<String> texts = textCaptureEnabled ? new HashSet<>() : null;
        List<ViewInfo> ads = adTrackingEnabled ? new ArrayList<>() : null;
        ViewTree tree = null;
        for (View root : views) {
            int[] location = new int[2];
            root.getLocationOnScreen(location);
            canvas.save();
            canvas.translate(location[0], location[1]);
            root.draw(canvas);
            canvas.restore();
            walk(root, canvas, mask, filter, texts, ads);
            if (viewTreeEnabled && tree == null) {
                tree = ViewTree.of(root, filter);
            }
        }
        callback.onFrameCaptured(bitmap, tree, texts, ads);
    }

    public void walk(View view, Canvas canvas, Paint mask, ViewIdFilter filter, Set<String> texts, List<ViewInfo> ads) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean secure = filter != null && filter.contains(view);
        if (secure || (maskingEnabled && view instanceof EditText)) {
            Rect r = screenRect(view);
            canvas.drawRect(r, mask);
            return;
        }
        if (texts != null && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (ads != null && view.getClass().getName().toLowerCase().contains("adview")) {
            ads.add(new ViewInfo(view.getClass().getName(), view, screenRect(view)));
        }
        if (view instanceof SurfaceView && !surfaceViewCaptureEnabled) {
            canvas.drawRect(screenRect(view), mask);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                walk(group.getChildAt(i), canvas, mask, filter, texts, ads);
            }
        }
    }

    public static Rect screenRect(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}
