/*
 * Map from int keys to objects, kept as two parallel arrays sorted by key and searched with
 * ArrayHelper.binarySearch. A miss comes back as the bitwise complement of the insertion point.
 * Removal is lazy: a slot's value is replaced by the DELETED marker and mGarbage is set. gc later
 * compacts the arrays, and it runs before any index-based access so indices count live entries
 * only. put can reuse a deleted slot, and append takes a fast path for keys larger than all
 * present.
 */
package unnamed;

public class SparseObjectArray<E> implements Cloneable {

    /**
     * Sentinel marking a removed slot. get treats a slot holding it as absent.
     */
    public static final Object DELETED = new Object();

    public int[] keys;

    public Object[] values;

    /**
     * Number of used slots, which can include DELETED ones until gc runs. Entries at or beyond
     * this index are ignored.
     */
    public int size;

    public boolean mGarbage = false;

    public SparseObjectArray() {
        this(10);
    }

    public SparseObjectArray(int size) {
        if (size == 0) {
            // With capacity 0 the shared empty arrays are used, and the first put or append
            // replaces them because size >= length (0 >= 0).
            this.keys = ArrayHelper.EMPTY_INTS;
            this.values = ArrayHelper.EMPTY_OBJECTS;
        } else {
            size = ArrayHelper.idealSize(size);
            keys = new int[size];
            values = new Object[size];
        }
        this.size = 0;
    }

    @SuppressWarnings("unchecked")
    public E get(int key, E valueIfKeyNotFound) {
        int i = ArrayHelper.binarySearch(keys, size, key);
        // A key whose slot was removed but not yet compacted returns the default, just like a
        // missing key.
        boolean stillInArray = i >= 0 && values[i] != DELETED;
        return stillInArray ? (E) values[i] : valueIfKeyNotFound;
    }

    public void remove(int key) {
        int index = ArrayHelper.binarySearch(keys, size, key);

        if (index >= 0) {
            if (values[index] != DELETED) {
                values[index] = DELETED;
                mGarbage = true;
            }
        }
    }

    public E get(int key) {
        return get(key, null);
    }

    public void put(int key, E value) {
        int i = ArrayHelper.binarySearch(keys, size, key);

        if (i >= 0) {
            values[i] = value;
        } else {
            // Example: keys [2,5,9] after remove(5) hold [2,DELETED,9]. put(4) misses with
            // insertion point 1, and that slot is DELETED, so key 4 takes it over with no shift
            // while the keys stay sorted.
            i = ~i;

            if (i < size && values[i] == DELETED) {
                keys[i] = key;
                values[i] = value;
                return;
            }

            if (mGarbage && size >= keys.length) {
                // Compaction is tried only when the arrays are full, so growth is avoided when
                // deleted slots can be reclaimed.
                gc();

                // Search again because indices may have changed.
                i = ~ArrayHelper.binarySearch(keys, size, key);
            }

            if (size >= keys.length) {
                // The new arrays hold at least size + 1 slots, and all existing entries are copied
                // into them.
                int n = ArrayHelper.idealSize(size + 1);

                int[] nkeys = new int[n];
                Object[] nvalues = new Object[n];

                System.arraycopy(keys, 0, nkeys, 0, keys.length);
                System.arraycopy(values, 0, nvalues, 0, values.length);

                keys = nkeys;
                values = nvalues;
            }

            if (size - i != 0) {
                // Shifts the tail one place right to open slot i while keeping the keys sorted.
                System.arraycopy(keys, i, keys, i + 1, size - i);
                System.arraycopy(values, i, values, i + 1, size - i);
            }

            keys[i] = key;
            values[i] = value;
            size++;
        }
    }

    public int size() {
        if (mGarbage) {
            gc();
        }

        return size;
    }

    public int keyAt(int index) {
        if (mGarbage) {
            gc();
        }

        return keys[index];
    }

    @SuppressWarnings("unchecked")
    public E valueAt(int index) {
        if (mGarbage) {
            gc();
        }

        return (E) values[index];
    }

    /**
     * gc runs first so index refers to positions among live entries.
     */
    public void removeAt(int index) {
        if (mGarbage) {
            gc();
        }

        values[index] = DELETED;
        mGarbage = true;
    }

    @Override
    public String toString() {
        // size() compacts first, so the loop below, which reads the field directly, covers live
        // entries only.
        if (size() <= 0) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder(size * 28);
        buffer.append('{');
        for (int i = 0; i < size; i++) {
            if (i > 0) {
                buffer.append(", ");
            }
            int key = keyAt(i);
            buffer.append(key);
            buffer.append('=');
            Object value = valueAt(i);
            // A value that is this map itself prints as a placeholder instead of recursing.
            if (value != this) {
                buffer.append(value);
            } else {
                buffer.append("(this Map)");
            }
        }
        buffer.append('}');
        return buffer.toString();
    }

    public final void gc() {
        int n = size;
        int o = 0;
        int[] keys = this.keys;
        Object[] values = this.values;

        // Example: keys [1,3,7] with values [a,DELETED,c] become keys [1,7] with values [a,c] and
        // size 2. The vacated value slot is set to null, and stale keys past size are left as they
        // are.
        for (int i = 0; i < n; i++) {
            Object val = values[i];

            if (val != DELETED) {
                if (i != o) {
                    keys[o] = keys[i];
                    values[o] = val;
                    values[i] = null;
                }

                o++;
            }
        }

        mGarbage = false;
        size = o;
    }

    public int indexOfKey(int key) {
        if (mGarbage) {
            gc();
        }

        return ArrayHelper.binarySearch(keys, size, key);
    }

    public void append(int key, E value) {
        // A key not above the current last key may need insertion in the middle, so it goes
        // through put.
        if (size != 0 && key <= keys[size - 1]) {
            put(key, value);
            return;
        }

        if (mGarbage && size >= keys.length) {
            gc();
        }

        int pos = size;
        if (pos >= keys.length) {
            int n = ArrayHelper.idealSize(pos + 1);

            int[] nkeys = new int[n];
            Object[] nvalues = new Object[n];

            System.arraycopy(keys, 0, nkeys, 0, keys.length);
            System.arraycopy(values, 0, nvalues, 0, values.length);

            keys = nkeys;
            values = nvalues;
        }

        keys[pos] = key;
        values[pos] = value;
        size = pos + 1;
    }

    @SuppressWarnings("unchecked")
    @Override
    public SparseObjectArray<E> clone() {
        SparseObjectArray<E> clone = null;
        try {
            clone = (SparseObjectArray<E>) super.clone();
            // The key and value arrays are copied, but the value objects are shared with the
            // original.
            clone.keys = keys.clone();
            clone.values = values.clone();
        } catch (CloneNotSupportedException cnse) {
            throw new AssertionError(cnse);
        }
        return clone;
    }

    public void clear() {
        int n = size;
        Object[] values = this.values;

        // Only values are nulled, which drops references to them. Keys past the new size of 0 are
        // ignored.
        for (int i = 0; i < n; i++) {
            values[i] = null;
        }

        size = 0;
        mGarbage = false;
    }

}
