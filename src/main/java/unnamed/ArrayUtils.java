/*
 * Appends to arrays that track a count of used slots, reallocating through growSize only when the
 * array is full; callers must keep the returned array, since it may be a new one.
 */
package unnamed;

import java.lang.reflect.Array;

public final class ArrayUtils {

    @SuppressWarnings("unchecked")
    public static <T> T[] append(T[] array, int elementCount, T element) {
        final T[] base;
        if (elementCount + 1 > array.length) {
            base = (T[]) Array.newInstance(array.getClass().getComponentType(), growSize(elementCount));
            System.arraycopy(array, 0, base, 0, elementCount);
        } else {
            base = array;
        }
        base[elementCount] = element;
        return base;
    }

    public static int[] append(int[] array, int elementCount, int element) {
        final int[] base;
        if (elementCount + 1 > array.length) {
            base = new int[growSize(elementCount)];
            System.arraycopy(array, 0, base, 0, elementCount);
        } else {
            base = array;
        }
        base[elementCount] = element;
        return base;
    }

    public static int growSize(int currentSize) {
        // Small sizes jump to 8 slots and larger ones double: a full array of 10 grows to 20, and
        // a full array of 3 grows to 8.
        return currentSize <= 4 ? 8 : currentSize * 2;
    }

}
