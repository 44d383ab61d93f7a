/*
 * Creating this class makes a Handler on the main Looper, which needs Looper.getMainLooper() to be
 * available, as it is in an Android process; the class has no other members.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.cache.MemoryCache;

public final class MainThreadDispatcher {

    public MainThreadDispatcher(MemoryCache engine, BitmapPool bitmapPool, DecodeFormat decoder) {
        // A main-thread handler is created but not kept
        new Handler(Looper.getMainLooper());
    }
}
