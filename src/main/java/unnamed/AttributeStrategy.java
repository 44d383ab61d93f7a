/*
 * Pools bitmaps by their exact width, height and config. Both put and get turn those three
 * attributes into a Key taken from the KeyPool and use it with a GroupedMap, so get only returns a
 * bitmap that matches all three. Keys come from the ObjectPool through acquire and go back through
 * release, which calls recycle on the owning pool. The describe methods and toString render keys
 * in the form that keyOf produces.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.util.Util;

public class AttributeStrategy implements BitmapPool2 {
  public final KeyPool keyPool = new KeyPool();
  public final GroupedMap<Key, Bitmap> groupedMap = new GroupedMap<>();

  @Override
  public void put(Bitmap bitmap) {
    Key key = keyPool.get(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
    groupedMap.put(key, bitmap);
  }

  @Override
  public Bitmap remove() {
    return groupedMap.remove();
  }

  /** Looks only for a pooled bitmap of the exact size and config. */
  @Override
  public Bitmap get(int width, int height, Bitmap.Config config) {
    Key key = keyPool.get(width, height, config);
    return groupedMap.get(key);
  }

  @Override
  public int getSize(Bitmap bitmap) {
    return Util.getBitmapByteSize(bitmap);
  }

  @Override
  public String describe(int width, int height, Bitmap.Config config) {
    return keyOf(width, height, config);
  }

  @Override
  public String describe(Bitmap bitmap) {
    return keyOf(bitmap);
  }

  public static String keyOf(Bitmap bitmap) {
    return keyOf(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
  }

  public static String keyOf(int width, int height, Bitmap.Config config) {
    // Example: 100, 50 and ARGB_8888 give "[100x50], ARGB_8888"; a null config prints as "null".
    return "[" + width + "x" + height + "], " + config;
  }

  @Override
  public String toString() {
    return "AttributeStrategy:\n  " + groupedMap;
  }

  public static class Key implements PoolItem {

    public final KeyPool pool;
    public int width;
    public int height;

    public Bitmap.Config config;

    public Key(KeyPool pool) {
      this.pool = pool;
    }

    public void init(int width, int height, Bitmap.Config config) {
      this.width = width;
      this.height = height;
      this.config = config;
    }

    @Override
    public boolean equals(Object o) {
      if (o instanceof Key) {
        Key other = (Key) o;
        // Config is compared by reference, which works for Bitmap.Config enum constants; a null
        // config only equals another null config.
        return width == other.width && height == other.height && config == other.config;
      }

      return false;
    }

    @Override
    public int hashCode() {
      // Example: width 10, height 20 and a null config give 10*31+20 = 330, then 330*31+0 = 10230.
      int result = width;
      result = 31 * result + height;
      result = 31 * result + (config != null ? config.hashCode() : 0);
      return result;
    }

    @Override
    public String toString() {
      return keyOf(width, height, config);
    }

    @Override
    public void release() {
      pool.recycle(this);
    }
  }

  public static class KeyPool extends ObjectPool<Key> {
    public Key get(int width, int height, Bitmap.Config config) {
      // init overwrites all three fields, so no earlier width, height or config carries over into
      // the returned key.
      Key result = acquire();
      result.init(width, height, config);
      return result;
    }

    @Override
    public Key create() {
      return new Key(this);
    }
  }
}
