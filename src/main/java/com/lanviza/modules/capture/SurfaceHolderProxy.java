package com.lanviza.modules.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Hands out an offscreen canvas on lock and copies it to the real surface on post, so the latest
 * frame stays in buffer for drawBuffer. All other calls go straight to the delegate.
 */
public class SurfaceHolderProxy implements SurfaceHolder {

    public Canvas lastCanvas = null;
    public Canvas bufferCanvas = null;
    public Bitmap buffer = null;
    public SurfaceHolder delegate;
    public static int count = 0;

    public SurfaceHolderProxy(SurfaceHolder delegate) {
        this.delegate = delegate;
    }

    /**
     * Draws a recently rendered frame into the canvas
     */
    public void drawBuffer(Canvas canvas) {
        // Nothing is drawn until some lockCanvas has allocated a buffer.
        if (buffer != null) {
            final Matrix matrix = new Matrix();
            final Paint paint = new Paint();
            canvas.drawBitmap(buffer, matrix, paint);
        }
    }

    @Override
    public void addCallback(Callback callback) {
        delegate.addCallback(callback);
    }

    @Override
    public Surface getSurface() {
        return delegate.getSurface();
    }

    @Override
    public Rect getSurfaceFrame() {
        return delegate.getSurfaceFrame();
    }

    @Override
    public boolean isCreating() {
        return delegate.isCreating();
    }

    @Override
    public Canvas lockCanvas() {

        lastCanvas = delegate.lockCanvas();

        if (lastCanvas == null) {
            return null;
        }

        try {

            // A new full-size ARGB_8888 bitmap is made on every lock, at 4 bytes per pixel. For
            // example, 1080x1920 is about 8.3 MB. If allocation fails, the real canvas is returned
            // and buffer keeps the previous frame.
            buffer = Bitmap.createBitmap(lastCanvas.getWidth(), lastCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);

            return bufferCanvas;

        } catch (Exception e) {

            return lastCanvas;

        } catch (OutOfMemoryError er) {

            return lastCanvas;

        }
    }

    @Override
    public void removeCallback(Callback callback) {
        delegate.removeCallback(callback);
    }

    @Override
    public void setFixedSize(int i, int i2) {
        delegate.setFixedSize(i, i2);
    }

    @Override
    public void setFormat(int i) {
        delegate.setFormat(i);
    }

    @Override
    public void setKeepScreenOn(boolean keep) {
        delegate.setKeepScreenOn(keep);
    }

    @Override
    public void setSizeFromLayout() {
        delegate.setSizeFromLayout();
    }

    @Override
    public void setType(int i) {
        delegate.setType(i);
    }

    @Override
    public void unlockCanvasAndPost(Canvas canvas) {
        // Only the canvas from the last lock is copied. The delegate must get back lastCanvas, the
        // canvas it locked, and not the buffer canvas. Any other canvas, including a fallback real
        // one, is posted as it is.
        if (canvas == bufferCanvas) {

            lastCanvas.drawBitmap(buffer, new Matrix(), new Paint());

            delegate.unlockCanvasAndPost(lastCanvas);

        } else {

            delegate.unlockCanvasAndPost(canvas);

        }
    }

    @Override
    public Canvas lockCanvas(Rect rect) {

        // Works like lockCanvas() with a dirty rect, but the buffer still covers the whole canvas.
        lastCanvas = delegate.lockCanvas(rect);

        try {

            buffer = Bitmap.createBitmap(lastCanvas.getWidth(), lastCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            bufferCanvas = new Canvas(buffer);

            return bufferCanvas;

        } catch (Exception e) {

            return lastCanvas;

        } catch (OutOfMemoryError er) {

            return lastCanvas;
        }

    }
}
