package unnamed;

import android.graphics.Bitmap;

/**
 * How a bitmap pool matches a request to the bitmaps it keeps.
 */
public interface BitmapPool2 {
  void put(Bitmap bitmap);

  Bitmap get(int width, int height, Bitmap.Config config);

  /** Removes and returns the least recently used bitmap, or null when empty. */
  Bitmap remove();

  String describe(Bitmap bitmap);

  String describe(int width, int height, Bitmap.Config config);

  int getSize(Bitmap bitmap);
}
