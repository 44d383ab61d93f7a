/*
 * Base class for memory access through sun.misc.Unsafe, reading and writing object fields and
 * array elements given an object and a raw offset. Int, long and Object access and the offset
 * queries go straight to the wrapped Unsafe, while boolean, byte, double and float access is left
 * abstract for subclasses. Offsets come from objectFieldOffset for a field, or from
 * arrayBaseOffset plus index times arrayIndexScale for an array element; e.g. base 16 and scale 4
 * put int element 3 at offset 28. Nothing here checks an offset against the target.
 */
package unnamed;

import java.lang.reflect.Field;

import sun.misc.Unsafe;

public abstract class UnsafeAccess {
    public final Unsafe unsafe;
    public abstract boolean getBoolean(Object target, long offset);
    public abstract double getDouble(Object target, long offset);
    public abstract float getFloat(Object target, long offset);
    public abstract void putByte(Object target, long offset, byte value);
    public abstract void putBoolean(Object target, long offset, boolean value);
    public abstract void putDouble(Object target, long offset, double value);
    public abstract void putFloat(Object target, long offset, float value);
    public final long objectFieldOffset(Field f) {
        return unsafe.objectFieldOffset(f);
    }
    public final Object getObject(Object target, long offset) {
        return unsafe.getObject(target, offset);
    }
    public final int getInt(Object target, long offset) {
        return unsafe.getInt(target, offset);
    }
    public final void putObject(Object target, long offset, Object value) {
        unsafe.putObject(target, offset, value);
    }
    public final void putInt(Object target, long offset, int value) {
        unsafe.putInt(target, offset, value);
    }
    public final long getLong(Object target, long offset) {
        return unsafe.getLong(target, offset);
    }
    public final void putLong(Object target, long offset, long value) {
        unsafe.putLong(target, offset, value);
    }
    public final int arrayBaseOffset(Class<?> clazz) {
        return unsafe.arrayBaseOffset(clazz);
    }
    public final int arrayIndexScale(Class<?> clazz) {
        return unsafe.arrayIndexScale(clazz);
    }
    public UnsafeAccess(Unsafe unsafe) {
        this.unsafe = unsafe;
    }
}
