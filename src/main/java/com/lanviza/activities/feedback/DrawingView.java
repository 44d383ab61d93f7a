package com.lanviza.activities.feedback;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 A transparent layer the user can draw on with touch strokes.
 */
public class DrawingView extends View implements View.OnTouchListener {

    public Path strokePath;
    public Paint strokePaint;
    public Paint bitmapPaint;
    public Bitmap bitmap;
    public Canvas drawCanvas;
    /**
     * Preset widths picked by setStrokeIndex. The constructor starts at index 1, width 15.
     */
    public int[] strokeWidths = {10, 15, 40};


    public DrawingView(Context context) {
        this(context, null, 0);
    }

    public DrawingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        strokePath = new Path();
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setDither(true);
        strokePaint.setColor(0xFF000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeWidth(strokeWidths[1]);

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
    }

    /**
     Sets the image size of the screenshot.

     @param width_arg  - image width
     @param height_arg - image height
     */
    public void setBitmapSize(final int width_arg, final int height_arg) {
        // Until this runs, drawCanvas is null, so touches are ignored and clearing does nothing.
        bitmap = Bitmap.createBitmap(width_arg, height_arg, Bitmap.Config.ARGB_8888);
        drawCanvas = new Canvas(bitmap);
    }

    /**
     Clears the canvas.
     */
    public void clearCanvas() {

        if (drawCanvas == null)
            return;
        // Wipes every pixel to transparent, so the screenshot beneath shows through again.
        drawCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        invalidate();
    }

    /**
     Sets the stroke color for the paintbrush.

     @param color
     */
    public void setStrokeColor(final int color) {
        strokePaint.setColor(color);
    }

    /**
     Sets the stroke width to one of the preset widths.

     @param width_index index into the preset widths
     */
    public void setStrokeIndex(final int width_index) {
        // Out-of-range indexes are ignored and the current width is kept.
        if (width_index < 0 || width_index >= strokeWidths.length) {
            return;
        }

        strokePaint.setStrokeWidth(strokeWidths[width_index]);
    }

    /**
     Sets the eraser mode.

     @param enable If set to true, paintbrush will be an eraser.
     */
    public void setEraserMode(final boolean enable) {
        if (enable) {
            // CLEAR makes painted pixels on this layer transparent instead of drawing a color.
            strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            strokePaint.setXfermode(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bitmap == null)
            return;

        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        // The stroke still in progress is drawn on top of the committed bitmap.
        canvas.drawPath(strokePath, strokePaint);
    }


    public boolean onTouch(View view, MotionEvent event) {
        // Not consumed while no bitmap exists.
        if (drawCanvas == null)
            return false;

        float touchX = event.getX();
        float touchY = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                strokePath.moveTo(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                strokePath.lineTo(touchX, touchY);
                // The whole path so far is drawn into the bitmap on every move, since it is reset
                // only on release.
                drawCanvas.drawPath(strokePath, strokePaint);
                break;
            case MotionEvent.ACTION_UP:
                drawCanvas.drawPath(strokePath, strokePaint);
                // Reset so the next stroke starts a fresh path.
                strokePath.reset();
                break;
            default:
                // Other actions, such as cancel, are not consumed and leave the path as it is.
                return false;
        }

        invalidate();
        return true;
    }
}
