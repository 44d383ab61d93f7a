/*
 * Weakly holds a Throwable with identity semantics. The hash is the identity hash taken at
 * construction, so it stays the same after the throwable is collected. Equality compares referents
 * by reference.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;

public final class ThrowableRef extends WeakReference<Throwable> {

    public final int identityHash;

    public ThrowableRef(final Throwable throwable, final ReferenceQueue<Throwable> referenceQueue) {
        super(throwable, referenceQueue);
        identityHash = System.identityHashCode(throwable);
    }

    @Override
    public final boolean equals(final Object o) {
        if(o == null || o.getClass() != ThrowableRef.class) {
            return false;
        }
        if(this == o) {
            return true;
        }
        final ThrowableRef ref = (ThrowableRef) o;
        if(this.identityHash != ref.identityHash) {
            return false;
        }
        // Two cleared references with the same hash both return null, so they compare equal.
        return this.get() == ref.get();
    }

    @Override
    public final int hashCode() {
        return identityHash;
    }
}
