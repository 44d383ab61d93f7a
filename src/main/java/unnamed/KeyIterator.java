/*
 * Read-only iterator over the keys of a ParameterSet's value map, which it reads through
 * ParameterSet.getValues. It passes hasNext and next to the key-set iterator and refuses removal.
 */
package unnamed;

import java.util.Iterator;

public final class KeyIterator implements Iterator<String> {
    public final ParameterSet parameterSet;
    public final Iterator<String> keyIterator;

    public KeyIterator(ParameterSet parameterSet) {
        this.parameterSet = parameterSet;
        this.keyIterator = ParameterSet.getValues(parameterSet).keySet().iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.keyIterator.hasNext();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Remove not supported");
    }

    @Override
    public final String next() {
        return this.keyIterator.next();
    }
}
