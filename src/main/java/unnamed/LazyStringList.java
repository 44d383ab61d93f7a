package unnamed;

import java.util.List;

/**
 * A list of strings whose elements may still be held as raw UTF-8 bytes until read.
 */
public interface LazyStringList extends List<String> {
    /** The element as stored: a String, a ByteString or a byte[]. */
    Object getRaw(int index);

    void addByteString(ByteString element);

    List<?> asUnmodifiableList();

    LazyStringList asUnmodifiableLazyList();
}
