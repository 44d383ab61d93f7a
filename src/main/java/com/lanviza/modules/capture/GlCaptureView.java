package com.lanviza.modules.capture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.lanviza.util.Constants;
import com.lanviza.util.BitmapUtils;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

/**
 * When drawn, reads the pixels of another GLSurfaceView on that view's GL thread and paints them
 * into this canvas. This makes GL content show up in software draws.
 */
public class GlCaptureView extends GLSurfaceView {

    public GLSurfaceView surfaceView;
    public final Object lock = new Object();

    public GlCaptureView(Context context) {
        super(context);
    }

    public GlCaptureView(Context context, GLSurfaceView surfaceView) {
        super(context);
        this.surfaceView = surfaceView;
    }

    @Override
    public void onDraw(final Canvas canvas) {

        super.onDraw(canvas);

        // Returns before queuing anything, so a view with no size never makes the draw thread
        // wait.
        if (surfaceView.getWidth() <= 0 || surfaceView.getHeight() <= 0) {
            return;
        }

        // The callback runs on the GL thread. Both paths notify the lock so the blocked draw
        // thread resumes.
        readPixels(surfaceView, new BitmapCallback() {
            @Override
            public void onBitmap(Bitmap bitmap) {
                // The drawing thread is blocked in wait while this runs, so the canvas is not used
                // by two threads at once.
                canvas.drawBitmap(bitmap, new Matrix(), new Paint());
                synchronized (lock) {
                    lock.notify();
                }
            }

            @Override
            public void onError(String str) {
                String str2 = Constants.TAG;
                synchronized (lock) {
                    lock.notify();
                }
            }
        });

        // Wait until the GL thread has delivered the frame
        synchronized (lock) {
            try {
                lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    public void setSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /**
     * Exceptions and OutOfMemoryError from queueEvent are reported through onError and do not
     * propagate.
     */
    private void readPixels(final GLSurfaceView surfaceView, final BitmapCallback callback) {
        try {
            surfaceView.queueEvent(new Runnable() {
                @Override
                public void run() {

                    EGL10 egl = (EGL10) EGLContext.getEGL();
                    // The GL10 comes from the context current on this thread, so this read must
                    // stay inside queueEvent.
                    GL10 gl = (GL10) egl.eglGetCurrentContext().getGL();

                    Bitmap bitmap = BitmapUtils.readPixels(0, 0,
                            surfaceView.getWidth(), surfaceView.getHeight(), gl);

                    if (bitmap == null) {
                        callback.onError("createBitmapFromGLSurface returned null");
                    } else {
                        callback.onBitmap(bitmap);
                    }
                }
            });
        } catch (Exception e) {
            callback.onError("drawGLSurfaceViewOnTheCanvas Exception, " + e.getMessage());
        } catch (OutOfMemoryError e) {
            callback.onError("drawGLSurfaceViewOnTheCanvas OutOfMemoryError, " + e.getMessage());
        }
    }

    /**
     * Static access to the lock used to hand frames from the GL thread to the draw thread.
     */
    public static Object getLock(GlCaptureView glCaptureView) {
        return glCaptureView.lock;
    }

    public interface BitmapCallback {
        void onBitmap(Bitmap bitmap);

        void onError(String str);
    }
}
