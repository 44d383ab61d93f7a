/*
 * Glide memory cache on a size-bounded LRU map from keys to resources, where each entry weighs its
 * resource's own size. Evicted resources go to the registered removal listener, and trimMemory
 * empties or halves the cache depending on the system memory level.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.util.LruCache;

public class ResourceMemoryCache extends LruCache<Key, Resource<?>> implements MemoryCache {
    public MemoryCache.ResourceRemovedListener listener;

    public ResourceMemoryCache(long size) {
        super(size);
    }

    @Override
    public void onItemEvicted(Key key, Resource<?> item) {
        // With no listener registered yet, evicted resources are dropped without notice.
        if (listener != null && item != null) {
            listener.onResourceRemoved(item);
        }
    }

    @Override
    public Resource<?> remove(Key key) {
        return (Resource<?>) super.remove(key);
    }

    @Override
    public void setResourceRemovedListener(MemoryCache.ResourceRemovedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getSize(Resource<?> item) {
        int size = item == null ? super.getSize(item) : item.getSize();
        return size;
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        // Background level or higher empties the cache; UI-hidden or running-critical halves it,
        // e.g. a max of 100 trims to 50; lower levels leave it as is.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN
                || level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL) {
            trimToSize(getMaxSize() / 2);
        }
    }
}
