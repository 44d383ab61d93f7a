/*
 * Wraps any object in a binder stub so that it can travel as an IObjectWrapper. unwrap returns the
 * object directly when given a local wrapper. Otherwise it reads the single non-synthetic field of
 * the binder's class through reflection.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.lang.reflect.Field;

public final class ObjectWrapper<T> extends IObjectWrapper.Stub {
    public final T wrapped;

    public ObjectWrapper(T object) {
        wrapped = object;
    }

    public static <T> IObjectWrapper wrap(T object) {
        return new ObjectWrapper<>(object);
    }

    public static <T> T unwrap(IObjectWrapper remoteStub) {
        if (remoteStub instanceof ObjectWrapper) {
            return ((ObjectWrapper<T>) remoteStub).wrapped;
        }
        IBinder asBinder = remoteStub.asBinder();
        Field[] declaredFields = asBinder.getClass().getDeclaredFields();
        Field declaredField = null;
        int i = 0;
        // Only non-synthetic fields count; declaredField ends up as the last one seen.
        for (Field field : declaredFields) {
            if (!field.isSynthetic()) {
                i++;
                declaredField = field;
            }
        }
        // The message reports all declared fields, synthetic ones included. For example, two real
        // fields plus one synthetic field give a count of 2, and the message says 3.
        if (i != 1) {
            int length = declaredFields.length;
            StringBuilder stringBuilder = new StringBuilder(64);
            stringBuilder.append("Unexpected number of IObjectWrapper declared fields: ");
            stringBuilder.append(length);
            throw new IllegalArgumentException(stringBuilder.toString());
        } else if (declaredField.isAccessible()) {
            throw new IllegalArgumentException("IObjectWrapper declared field not private!");
        } else {
            declaredField.setAccessible(true);
            try {
                return (T) declaredField.get(asBinder);
            } catch (NullPointerException e) {
                throw new IllegalArgumentException("Binder object is null.", e);
            } catch (IllegalAccessException e2) {
                throw new IllegalArgumentException("Could not access the field in remoteBinder.", e2);
            }
        }
    }
}
