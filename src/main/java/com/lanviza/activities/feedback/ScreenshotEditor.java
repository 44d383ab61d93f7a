package com.lanviza.activities.feedback;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 Lets the user draw over the screenshot.
 */
@SuppressLint("ViewConstructor")
public class ScreenshotEditor extends LinearLayout {

    /**
     * Selector string for automation or testing only.
     */
    public static final String DRAWING_BOARD_LABEL = "drawing_board";

    public final ImageView screenshotView;
    public final ToolPanel toolPanel;
    public final FrameLayout canvasContainer;
    public DrawingView drawingView;

    public ScreenshotEditor(final Context context, final Bitmap screenshot_arg, final FeedbackCallback callback) {
        super(context);

        setOrientation(VERTICAL);

        // The listener reads drawingView only when a color is picked, after construction has set
        // it.
        toolPanel = new ToolPanel(context, new DrawingListener() {
            @Override
            public void onColorSelected(final int color_arg) {
                drawingView.setStrokeColor(color_arg);
            }

            @Override
            public void onClearRequested() {
            }

            @Override
            public void onSaveRequested() {
                callback.onSave();
            }

            @Override
            public void onCancelRequested() {
                callback.onCancel();
            }
        });

        addView(toolPanel);

        canvasContainer = new FrameLayout(context);

        canvasContainer.setContentDescription(DRAWING_BOARD_LABEL);

        screenshotView = new ImageView(context);
        screenshotView.setImageBitmap(screenshot_arg);
        screenshotView.setAdjustViewBounds(false);

        final LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lparams.gravity = Gravity.CENTER; /* relative to the parent layout don't do it for drawing board */
        canvasContainer.addView(screenshotView, lparams);

        setBackgroundColor(Color.GRAY);
        // Starts hidden. FeedbackLayout shows it on request.
        hide();

        // Added after the screenshot, so the drawing layer sits on top within the frame.
        drawingView = new DrawingView(context);
        canvasContainer.addView(drawingView);

        // this listener will help us expand it later
        // if we do it right away, it may put the screenshot off-screen
        screenshotView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // this flag will cause this code block to be executed only once
            private boolean needsSizing = true;

            @Override
            public void onLayoutChange(
                View view,
                int left,
                int top,
                int right,
                int bottom,
                int oldLeft,
                int oldTop,
                int oldRight,
                int oldBottom) {

                // it has become visible, it's time to expand it
                final int width = view.getWidth();
                final int height = view.getHeight();

                // Passes before measurement report zero size. Sizing waits for a real size and
                // then never repeats.
                if (needsSizing && width > 0 && height > 0) {

                    needsSizing = false;
                    // The bitmap takes the screenshot view's on-screen size, e.g. 900 by 1200 px,
                    // not the screenshot's own pixel size.
                    final int _width = width;
                    final int _height = height;

                    //set the bitmap size for the drawing layer to match the screenshot
                    drawingView.setBitmapSize(_width, _height);

                    // update the layer immediately after setting its size
                    drawingView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Posted so the size change runs after the current layout pass rather
                            // than inside it.
                            drawingView.getLayoutParams().width = _width;
                            drawingView.getLayoutParams().height = _height;
                            drawingView.requestLayout();
                        }
                    });
                }
            }
        });

        final LinearLayout.LayoutParams fparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fparams.gravity = Gravity.CENTER; /* relative to the parent layout don't do it for drawing board */
        // 25 px margin on every side of the canvas.
        fparams.setMargins(25, 25, 25, 25);

        addView(canvasContainer, fparams); // start with full width & height
    }

    /**
     Creates a Bitmap out of the editor.

     @return bitmap
     */
    public Bitmap exportBitmap() {
        // Destroyed first so the rebuilt cache holds the latest strokes rather than an older
        // image.
        canvasContainer.destroyDrawingCache();
        canvasContainer.buildDrawingCache();

        // Captures the screenshot and the drawing together as one image of the container.
        return Bitmap.createBitmap(canvasContainer.getDrawingCache());
    }

    /**
     Shows the drawing editor.
     */
    public void show() {
        this.setVisibility(VISIBLE);
    }

    /**
     Removes the drawing editor.
     */
    public void hide() {
        this.setVisibility(GONE);
    }

    /**
     * Clears only the drawing
     */
    public void clearDrawing() {
        drawingView.clearCanvas();
    }


    /**
     Sets the background image of the editor.

     @param bitmap the screenshot to show
     */
    public void setScreenshot(Bitmap bitmap) {
        this.screenshotView.setImageBitmap(bitmap);
    }
}
