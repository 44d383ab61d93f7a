package unnamed;

import android.os.Bundle;

import java.util.concurrent.atomic.AtomicReference;

public final class BundleFuture extends BaseResultCallback {
    public final AtomicReference<Bundle> mResultRef = new AtomicReference<>();
    public boolean mIsDone;

    public final String awaitString(long timeoutMillis) {
        return extract(awaitBundle(timeoutMillis), String.class);
    }

    /**
     * Waits at most timeoutMillis for onBundle. On timeout it returns whatever is set, null if
     * nothing arrived, and it returns null when interrupted.
     */
    public final Bundle awaitBundle(long timeoutMillis) {
        synchronized (mResultRef) {
            // mIsDone is read under the same lock onBundle takes, so a result delivered before the
            // wait starts is not missed.
            final long start = System.nanoTime();
            long remaining = timeoutMillis;
            while (!mIsDone) {
                try {
                    mResultRef.wait(remaining);
                } catch (InterruptedException e) {
                    return null;
                }
                if (timeoutMillis > 0) {
                    remaining = timeoutMillis - (System.nanoTime() - start) / 1000000L;
                    if (remaining <= 0) {
                        break;
                    }
                }
            }

            return mResultRef.get();
        }
    }

    /**
     * Reads the "r" entry. Returns null for a null bundle or a missing entry, and rethrows
     * ClassCastException when the entry is not of the requested type.
     */
    public static final <T> T extract(final Bundle result, Class<T> type) {
        T castResult = null;

        if (result != null) {
            Object resultObj = result.get("r");
            if (resultObj != null) {
                try {
                    castResult = type.cast(resultObj);
                } catch (ClassCastException ex) {
                    String.format("Unexpected object type. Expected, Received: %s, %s", type.getCanonicalName(),
                            resultObj.getClass().getCanonicalName());
                    throw ex;
                }
            }
        }

        return castResult;
    }

    @Override
    public final void onBundle(Bundle result) {
        synchronized (mResultRef) {
            try {
                mResultRef.set(result);
                mIsDone = true;
            } finally {
                mResultRef.notify();
            }
        }
    }
}
