/*
 * Builds Android bitmaps from an OpenGL framebuffer, drawables and Base64 data, encodes them to
 * PNG or JPEG bytes or files, and rotates them. readPixels reads raw RGBA ints from GL and passes
 * them to flipPixels. flipPixels first calls swapRedBlue and then reverses the row order, after
 * which the array becomes an ARGB_8888 bitmap. saveToExternalStorage skips blank images via
 * isBlank and writes the rest through saveAsJpeg at the default quality.
 */
package com.lanviza.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.opengl.GLException;
import android.os.Environment;
import android.util.Base64;

import com.lanviza.LogTags;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteOrder;
import java.nio.IntBuffer;

import javax.microedition.khronos.opengles.GL10;

public class BitmapUtils {

    /**
     * Default JPEG quality, on the 0 to 100 scale taken by Bitmap.compress, used by saveAsJpeg.
     */
    public static final int JPEG_QUALITY = 80;

    /**
     * Reads pixels from gl context and return as bitmap object.
     *
     */
    public static Bitmap readPixels(int x, int y, int w, int h, GL10 gl) {

        // One int per pixel, so w*h ints; glReadPixels packs the four bytes R, G, B, A of each
        // pixel into one int.
        int pixelData[] = new int[w * h];

        // Read pixel data from the GL buffer
        IntBuffer buffer = IntBuffer.wrap(pixelData);
        buffer.position(0);

        try {
            gl.glReadPixels(x, y, w, h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);

            // Flip the bitmap since its upside down
            pixelData = flipPixels(pixelData, w, h);
        } catch (GLException e) {
            // A GL failure yields null instead of a bitmap, so callers must check the result.
            return null;
        }

        return Bitmap.createBitmap(pixelData, w, h, Bitmap.Config.ARGB_8888);
    }

    public static byte[] toPngBytes(Bitmap b) {

        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality argument of 0 here.
            b.compress(Bitmap.CompressFormat.PNG, 0, jpeg);

            return jpeg.toByteArray();

        } catch (Exception e) {
            // Both an encoder exception and running out of memory produce null rather than
            // propagating.
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    public static void saveToExternalStorage(Bitmap b) {
        // Null bitmaps and all-black bitmaps are not written at all.
        if (b == null || isBlank(b)) {
            String tag = LogTags.TAG;

            return;
        }

        // The millisecond timestamp keeps successive file names distinct; mkdirs creates the
        // images folder on first use.
        File file = new File(Environment.getExternalStorageDirectory(), "/images/" + "image-" + System.currentTimeMillis() + ".jpg");
        file.getParentFile().mkdirs();

        saveAsJpeg(b, file.getAbsolutePath());

        String tag = LogTags.TAG;
        String sizeInfo = file.getAbsolutePath() + " size: " + file.length();

    }

    /**
     * Treats a bitmap as blank when every pixel's RGB bits are zero. The 0x00ffffff mask drops
     * alpha, so transparent black counts as blank. A non-black centre pixel returns false at once;
     * otherwise every row is scanned.
     */
    public static boolean isBlank(Bitmap b) {

        // check middle pixel only, should be sufficient
        if ((b.getPixel(b.getWidth()/2, b.getHeight()/2) & 0x00ffffff) != 0) {
            return false;
        }

        // if middle pixel is black, check all pixels
        int [] row = new int [b.getWidth()];
        for (int y=0; y<b.getHeight(); y++) {
            b.getPixels(row, 0, b.getWidth(), 0, y, b.getWidth(), 1);

            for (int x=0; x<b.getWidth(); x++) {
                if ((row[x] & 0x00ffffff) != 0) {
                    return false;
                }
            }
        }

        String tag = LogTags.TAG;

        return true;
    }

    /**
     * Converts red and blue channels for AARRGGBB pixels
     */
    public static int[] swapRedBlue(int[] array) {

        // OpenGL pixel format is RGBA (little endian)
        // Bitmap pixel format is BGRA (big endian)

        if (ByteOrder.nativeOrder() == ByteOrder.LITTLE_ENDIAN) {
            // On a little-endian device the bytes R=0x11, G=0x22, B=0x33, A=0x44 read as the int
            // 0x44332211. The loop rebuilds this as 0x44112233, the ARGB layout Bitmap expects. On
            // big-endian devices the array is returned untouched, and in both cases the same array
            // is modified in place and returned.
            int t = 0;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i=0, itemCount = array.length; i < itemCount; i++) {
                t = array[i];
                // The & 0xff mask discards the sign bits that >> copies in from a negative int.
                a = t >> 24 & 0xff;
                r = t >> 16 & 0xff;
                g = t >> 8 & 0xff;
                b = t & 0xff;
                array[i] = a << 24 | b << 16 | g << 8 | r;
            }
        }

        return array;
    }

    /**
     * Flips bitmap from up-side-down to right-side-up
     */
    public static int[] flipPixels(int[] pixels, int w, int h) {

        // Channel order is fixed first; the row swap below only moves whole rows, so the two steps
        // are independent.
        pixels = swapRedBlue(pixels);

        // Flip the rows.
        int[] temp = new int[w];
        for (int i = 0; i < w; i++) {
            temp[i] = 0xFFFF00FF;
        }

        int half = h >> 1;
        for (int y = 0; y < half; y++) {
            // Swaps row y with row h-y-1 through temp, whose initial fill is overwritten by this
            // first copy. For h=5, half is 2, so rows 0 and 4 swap, rows 1 and 3 swap, and the
            // middle row 2 stays put.
            System.arraycopy(pixels, y * w, temp, 0, w);
            System.arraycopy(pixels, (h - y - 1) * w, pixels, y * w, w);
            System.arraycopy(temp, 0, pixels, (h - y - 1) * w, w);
        }

        return pixels;
    }

    public static void saveAsJpeg(Bitmap input, String filename) {
        saveAsJpegWithQuality(input, filename, JPEG_QUALITY);
    }

    /**
     * Compresses bitmap and stores as JPEG encoded file.
     */
    public static void saveAsJpegWithQuality(Bitmap input, String filename, int quality) {
        try {
            // Any failure is swallowed, so the caller gets no sign that the file was not written.
            FileOutputStream out = new FileOutputStream(filename);
            input.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
        } catch (Exception e) {
        }
    }

    public static byte[] toJpegBytes(Bitmap input, int quality) {
        try {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            input.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
            return jpeg.toByteArray();
        } catch (Exception e) {
            // Same null-on-failure rule as toPngBytes.
            return null;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }


    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Sized from the drawable's intrinsic size; a drawable reporting no intrinsic size (-1)
        // makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return bitmap;
    }


    public static Bitmap rotateBitmap(Bitmap b, float angle) {
        Matrix mat = new Matrix();
        mat.postRotate(angle);
        // The result is sized to the rotated bounds, e.g. a 200x100 bitmap rotated 90 degrees
        // comes back 100x200. Filtering smooths rotations that are not right angles.
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), mat, true);
    }

    public static Drawable drawableFromBase64(Resources res, String base64Data) {
        // Invalid Base64 makes decode throw IllegalArgumentException.
        byte[] decodedString = Base64.decode(base64Data, Base64.DEFAULT);
        ByteArrayInputStream stream = new ByteArrayInputStream(decodedString);
        return new BitmapDrawable(res, stream);
    }
}
