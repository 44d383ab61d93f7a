package unnamed;

import java.util.List;

/**
 * A list field of a message. Once made immutable it cannot change; a mutable copy is taken
 * instead.
 */
public interface ProtoList<E> extends List<E> {
    void makeImmutable();

    boolean isModifiable();

    ProtoList<E> mutableCopyWithCapacity(int capacity);
}
