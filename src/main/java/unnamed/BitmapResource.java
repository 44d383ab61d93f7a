/*
 * Wraps an Android Bitmap as a Glide resource. It reports the bitmap's type and byte size,
 * prepares the bitmap for drawing on initialize, and on recycle hands it back to the given
 * BitmapPool instead of freeing it. The static create returns null for a null bitmap, while the
 * constructor rejects a null bitmap or pool.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.util.Preconditions;
import com.bumptech.glide.util.Util;

public class BitmapResource implements Resource<Bitmap>, Initializable {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    public static BitmapResource create(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap == null) {
            return null;
        }
        return new BitmapResource(bitmap, bitmapPool);
    }

    public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
        Preconditions.checkNotNull(bitmap, "Bitmap must not be null");
        this.bitmap = (Bitmap) bitmap;
        Preconditions.checkNotNull(bitmapPool, "BitmapPool must not be null");
        this.bitmapPool = (BitmapPool) bitmapPool;
    }

    @Override
    public Class<Bitmap> getResourceClass() {
        return Bitmap.class;
    }

    @Override
    public Bitmap get() {
        return this.bitmap;
    }

    @Override
    public int getSize() {
        // The size comes from the bitmap's dimensions and pixel config; for example, a 100x100
        // ARGB_8888 bitmap at 4 bytes per pixel gives 40,000.
        return Util.getBitmapByteSize(this.bitmap);
    }

    @Override
    public void initialize() {
        this.bitmap.prepareToDraw();
    }

    @Override
    public void recycle() {
        // The bitmap goes back to the pool for reuse, so this resource should not hand it out
        // after recycling.
        this.bitmapPool.put(this.bitmap);
    }
}
