/*
 * List of strings backed by an ArrayList of Objects that may hold String, ByteString or byte[]
 * entries. get decodes a non-String entry as UTF-8 and writes the String back in its place only
 * when the bytes are valid UTF-8, so invalid input is decoded again on every read. Each mutator
 * calls ensureIsMutable first and then bumps modCount. EMPTY is made immutable when the class
 * loads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * An implementation of {@link LazyStringList} on top of {@link ArrayList}.
 *
 */
public final class LazyStringArrayList extends AbstractProtoList<String>
        implements LazyStringList, RandomAccess {
    /**
     * Shared empty instance; the static block below makes it immutable, so the mutators'
     * ensureIsMutable check applies to it.
     */
    public static final LazyStringArrayList EMPTY = new LazyStringArrayList();

    static {
        EMPTY.makeImmutable();
    }

    /**
     * Entries are String, ByteString or byte[]; get and asString cast any other type to byte[],
     * and that cast fails.
     */
    public final List<Object> list;

    public LazyStringArrayList() {
        this(10);
    }

    public LazyStringArrayList(int initialCapacity) {
        list = new ArrayList<>(initialCapacity);
    }

    public LazyStringArrayList(ArrayList<Object> list) {
        this.list = list;
    }

    @Override
    public ProtoList mutableCopyWithCapacity(int capacity) {
        // The copy must hold every current element; e.g. size 5 with capacity 3 throws.
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList<Object> newList = new ArrayList<>(capacity);
        newList.addAll(list);
        return new LazyStringArrayList(newList);
    }

    @Override
    public String get(int index) {
        Object o = list.get(index);
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            ByteString bs = (ByteString) o;
            String s = bs.toString(Internal.UTF8);
            if (bs.isValidUtf8()) {
                // The write-back acts as a cache, so later gets return the String directly;
                // invalid UTF-8 stays raw, so getRaw still returns the original bytes.
                list.set(index, s);
            }
            return s;
        } else {
            byte[] ba = (byte[]) o;
            String s = Internal.decodeUtf8(ba);
            if (Internal.isValidUtf8(ba)) {
                list.set(index, s);
            }
            return s;
        }
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public String set(int index, String s) {
        ensureIsMutable();
        return asString(list.set(index, s));
    }

    @Override
    public void add(int index, String s) {
        ensureIsMutable();
        list.add(index, s);
        modCount++;
    }

    @Override
    public String remove(int index) {
        ensureIsMutable();
        Object o = list.remove(index);
        modCount++;
        return asString(o);
    }

    @Override
    public void clear() {
        ensureIsMutable();
        list.clear();
        modCount++;
    }

    @Override
    public boolean addAll(Collection<? extends String> c) {
        // Delegate to the indexed addAll so the whole collection is appended at once.
        return addAll(size(), c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends String> c) {
        ensureIsMutable();
        // When copying from another LazyStringList, directly copy the underlying elements.
        Collection<?> collection = c instanceof LazyStringList
                ? ((LazyStringList) c).asUnmodifiableList()
                : c;
        // Inserts the raw elements, so ByteString or byte[] entries that come from another lazy
        // list stay undecoded until they are read.
        boolean ret = list.addAll(index, collection);
        modCount++;
        return ret;
    }

    @Override
    public void addByteString(ByteString element) {
        ensureIsMutable();
        // Stored as it is and decoded on its first get.
        list.add(element);
        modCount++;
    }

    @Override
    public Object getRaw(int index) {
        return list.get(index);
    }

    @Override
    public List<?> asUnmodifiableList() {
        return Collections.unmodifiableList(list);
    }

    @Override
    public LazyStringList asUnmodifiableLazyList() {
        // A modifiable list is wrapped so that callers cannot change it; a list that is already
        // immutable is returned as it is.
        return isModifiable() ? new UnmodifiableLazyStringList(this) : this;
    }

    /**
     * Converts without caching; set and remove use it on values that have already left the list.
     */
    public static String asString(Object o) {
        if (o instanceof String) {
            return (String) o;
        } else if (o instanceof ByteString) {
            return ((ByteString) o).toString(Internal.UTF8);
        } else {
            return Internal.decodeUtf8((byte[]) o);
        }
    }
}
