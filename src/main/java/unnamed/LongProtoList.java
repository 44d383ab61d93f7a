package unnamed;

import java.util.Arrays;
import java.util.RandomAccess;

/**
 * A message list of longs kept in a primitive array.
 */
public final class LongProtoList extends AbstractProtoList<Long> implements RandomAccess {
    public static final LongProtoList EMPTY_LIST = new LongProtoList(new long[0], 0);

    static {
        EMPTY_LIST.makeImmutable();
    }

    public static LongProtoList emptyList() {
        return EMPTY_LIST;
    }

    public long[] array;
    public int size;

    public LongProtoList() {
        this(new long[10], 0);
    }

    public LongProtoList(long[] other, int size) {
        this.array = other;
        this.size = size;
    }

    @Override
    public LongProtoList mutableCopyWithCapacity(int capacity) {
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        return new LongProtoList(Arrays.copyOf(array, capacity), size);
    }

    @Override
    public Long get(int index) {
        return getLong(index);
    }

    public long getLong(int index) {
        ensureIndexInRange(index);
        return array[index];
    }

    @Override
    public int size() {
        return size;
    }

    @Override
    public Long set(int index, Long element) {
        ensureIsMutable();
        ensureIndexInRange(index);
        long previousValue = array[index];
        array[index] = element;
        return previousValue;
    }

    @Override
    public void add(int index, Long element) {
        ensureIsMutable();
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        }
        if (size == array.length) {
            // Grows by half again, as ArrayList does.
            array = Arrays.copyOf(array, ((size * 3) / 2) + 1);
        }
        System.arraycopy(array, index, array, index + 1, size - index);
        array[index] = element;
        size++;
        modCount++;
    }

    @Override
    public Long remove(int index) {
        ensureIsMutable();
        ensureIndexInRange(index);
        long value = array[index];
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }
        size--;
        modCount++;
        return value;
    }

    public final void ensureIndexInRange(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("Index:" + index + ", Size:" + size);
        }
    }
}
