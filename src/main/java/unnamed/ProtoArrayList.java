package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A message list of objects, backed by an ArrayList.
 */
public final class ProtoArrayList<E> extends AbstractProtoList<E> {
    public static final ProtoArrayList<Object> EMPTY_LIST = new ProtoArrayList<>(new ArrayList<>(0));

    static {
        EMPTY_LIST.makeImmutable();
    }

    @SuppressWarnings("unchecked")
    public static <E> ProtoArrayList<E> emptyList() {
        return (ProtoArrayList<E>) EMPTY_LIST;
    }

    public final List<E> list;

    public ProtoArrayList(List<E> list) {
        this.list = list;
    }

    @Override
    public ProtoArrayList<E> mutableCopyWithCapacity(int capacity) {
        if (capacity < size()) {
            throw new IllegalArgumentException();
        }
        List<E> newList = new ArrayList<>(capacity);
        newList.addAll(list);
        return new ProtoArrayList<>(newList);
    }

    @Override
    public void add(int index, E element) {
        ensureIsMutable();
        list.add(index, element);
        modCount++;
    }

    @Override
    public E get(int index) {
        return list.get(index);
    }

    @Override
    public E remove(int index) {
        ensureIsMutable();
        E toReturn = list.remove(index);
        modCount++;
        return toReturn;
    }

    @Override
    public E set(int index, E element) {
        ensureIsMutable();
        E toReturn = list.set(index, element);
        modCount++;
        return toReturn;
    }

    @Override
    public int size() {
        return list.size();
    }
}
