/*
 * Records each suppressed throwable in a list kept per caught throwable by a ThrowableCache; a
 * throwable may not suppress itself.
 */
package unnamed;

import java.util.List;

public final class SuppressionRecorder extends ThrowableHandler {
    public final ThrowableCache throwableCache = new ThrowableCache();

    @Override
    public final void addSuppressed(Throwable caught, Throwable suppressed) {
        // Compares by identity, so only the very same object is rejected.
        if (suppressed == caught) {
            throw new IllegalArgumentException("Self suppression is not allowed.", suppressed);
        }
        List<Throwable> suppressions = this.throwableCache.getOrCreateSuppressedList(caught, true);
        suppressions.add(suppressed);
    }
}
