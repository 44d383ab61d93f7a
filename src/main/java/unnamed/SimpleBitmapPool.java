package unnamed;

import android.graphics.Bitmap;

/**
 * Pools nothing: put recycles at once, and both getters allocate a new bitmap.
 */
public class SimpleBitmapPool implements BitmapPool {
  public SimpleBitmapPool() {
  }

  @Override
  public void clearMemory() {

  }

  @Override
  public void trimMemory(int level) {

  }

  @Override
  public void put(Bitmap bitmap) {
    // Callers must not touch the bitmap after put; it is recycled here.
    bitmap.recycle();
  }

  @Override
  public Bitmap getDirty(int width, int height, Bitmap.Config config) {
    return createBitmap(width, height, config);
  }

  @Override
  public Bitmap createBitmap(int width, int height, Bitmap.Config config) {
    return Bitmap.createBitmap(width, height, config);
  }
}
