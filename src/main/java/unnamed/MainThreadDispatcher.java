package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadDispatcher {

    /**
     * None of the constructor arguments are stored.
     */
    public MainThreadDispatcher(tj engine, cj bitmapPool, Decoder decoder) {
        // A main-thread handler is created but not kept
        new Handler(Looper.getMainLooper());
    }
}
