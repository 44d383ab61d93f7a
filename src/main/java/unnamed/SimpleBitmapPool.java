/*
 * BitmapPool that keeps nothing. put recycles the bitmap at once, and get and getDirty both
 * allocate a new Bitmap of the requested size and config, so the size, trim and clear calls have
 * nothing to act on.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class SimpleBitmapPool implements BitmapPool {
  public SimpleBitmapPool() {
  }

  @Override
  public long getMaxSize() {
    return 0;
  }

  @Override
  public void setSizeMultiplier(float sizeMultiplier) {
    // Nothing is kept, so there is no size to scale.
  }

  @Override
  public void clearMemory() {

  }

  @Override
  public void trimMemory(int level) {

  }

  @Override
  public void put(Bitmap bitmap) {
    bitmap.recycle();
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    return get(width, height, config);
  }

  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }
}
