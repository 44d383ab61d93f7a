/*
 * Key that pairs an object, compared by reference rather than by equals, with an int index, for
 * use in hash-based collections.
 */
package unnamed;

public final class IdentityPair {
    public final Object key;
    public final int index;

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof IdentityPair)) {
            return false;
        }
        IdentityPair identityPair = (IdentityPair) o;
        return this.key == identityPair.key && this.index == identityPair.index;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the key's identity hash with the index, which keeps it consistent with
        // the reference comparison in equals.
        return (System.identityHashCode(this.key) * 65535) + this.index;
    }

    public IdentityPair(Object obj, int i) {
        this.key = obj;
        this.index = i;
    }
}
