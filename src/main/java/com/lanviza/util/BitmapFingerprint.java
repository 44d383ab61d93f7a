/*
 * Records one hash per pixel row of a bitmap, so that a later bitmap can be checked for change
 * without keeping the old pixels. The constructor fills the row hashes. isChangedFrom rehashes a
 * new bitmap row by row and compares against them. hashCode folds the row hashes into one value.
 */
package com.lanviza.util;

import android.graphics.Bitmap;

import java.util.Arrays;

// simple class for detecting changes in bitmaps
public class BitmapFingerprint {

    public int width, height;
    public int [] rowHashes;

    public BitmapFingerprint(Bitmap source) {
        width = source.getWidth();
        height = source.getHeight();
        rowHashes = new int[height];

        int[] row = new int[width];
        for (int y=0; y<height; y++) {
            source.getPixels(row, 0, width, 0, y, width, 1);
            rowHashes[y] = Arrays.hashCode(row);
        }
    }

    // hashcode for the whole bitmap
    @Override
    public int hashCode() {
        return Arrays.hashCode(rowHashes);
    }

    public boolean isChangedFrom(Bitmap newImage) {
        if (newImage == null) {
            return true;
        }

        // A null bitmap or one of a different size counts as changed without hashing anything.
        if (width != newImage.getWidth() || height != newImage.getHeight()) {
            return true;
        }

        int[] row = new int[width];
        for (int y=0; y<height; y++) {
            newImage.getPixels(row, 0, width, 0, y, width, 1);
            // Stops at the first row whose hash differs. Rows with equal hashes are treated as
            // unchanged, so a change that gives the same row hash goes unreported.
            if (Arrays.hashCode(row) != rowHashes[y]) {
                   return true;
            }
        }

        return false;
    }
}
