package unnamed;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Base of the generated messages. Each message answers the {@link ProtoMethods} in
 * dynamicMethod, keyed by ordinal + 1.
 */
public abstract class GeneratedMessage<M extends GeneratedMessage<M, B>, B extends AbstractMessageBuilder<M, B>>
        implements MessageLite, HasDescriptor {
    public static final Map<Class<?>, GeneratedMessage<?, ?>> defaultInstanceMap = new ConcurrentHashMap<>();

    /** -1 until the serialized size has been computed. */
    public int memoizedSerializedSize = -1;

    public abstract Object dynamicMethod(int method, Object arg0, Object arg1);

    public final Object dynamicMethod(ProtoMethods method) {
        return dynamicMethod(method.ordinal() + 1, null, null);
    }

    @SuppressWarnings("unchecked")
    public final B createBuilder() {
        return (B) dynamicMethod(ProtoMethods.NEW_BUILDER);
    }

    @Override
    public MessageLite getDescriptor() {
        return (MessageLite) dynamicMethod(ProtoMethods.GET_DEFAULT_INSTANCE);
    }

    public final int getMemoizedSize() {
        return memoizedSerializedSize;
    }

    public final void setMemoizedSize(int size) {
        memoizedSerializedSize = size;
    }

    /**
     * Freezes every list field; a later change goes to a copy.
     */
    public final void makeImmutable() {
        for (Class<?> c = getClass(); c != GeneratedMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && ProtoList.class.isAssignableFrom(field.getType())) {
                    try {
                        field.setAccessible(true);
                        ProtoList<?> list = (ProtoList<?>) field.get(this);
                        if (list != null) {
                            list.makeImmutable();
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    /**
     * Copies every field of from into to; lists are shared, so they must be immutable by then.
     */
    public static <T extends GeneratedMessage<?, ?>> void copyFields(T to, T from) {
        for (Class<?> c = from.getClass(); c != GeneratedMessage.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(to, field.get(from));
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    public static <T extends GeneratedMessage<?, ?>> void registerDefaultInstance(Class<T> clazz, T defaultInstance) {
        defaultInstanceMap.put(clazz, defaultInstance);
    }

    public static Object newMessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
        return new MessageInfo(defaultInstance, info, objects);
    }

    public static <E> ProtoList<E> emptyProtoList() {
        return ProtoArrayList.emptyList();
    }

    public static <E> ProtoList<E> mutableCopy(ProtoList<E> list) {
        int size = list.size();
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    public static LongProtoList emptyLongList() {
        return LongProtoList.emptyList();
    }

    public static LongProtoList mutableLongCopy(LongProtoList list) {
        int size = list.size();
        return list.mutableCopyWithCapacity(size == 0 ? 10 : size * 2);
    }

    /**
     * Appends all values; a null value throws and leaves the list as it was before the call.
     */
    public static <T> void addAll(Iterable<T> values, List<? super T> list) {
        Internal.checkNotNull(values, "values");
        if (values instanceof Collection) {
            for (T value : values) {
                Internal.checkNotNull(value, "Element must not be null.");
            }
            list.addAll((Collection<T>) values);
            return;
        }
        int begin = list.size();
        for (T value : values) {
            if (value == null) {
                for (int i = list.size() - 1; i >= begin; i--) {
                    list.remove(i);
                }
                throw new NullPointerException("Element at index " + (list.size() - begin) + " is null.");
            }
            list.add(value);
        }
    }

    /**
     * What BUILD_MESSAGE_INFO answers: the default instance, the layout string and its objects.
     */
    public static final class MessageInfo {
        public final MessageLite defaultInstance;
        public final String info;
        public final Object[] objects;

        public MessageInfo(MessageLite defaultInstance, String info, Object[] objects) {
            this.defaultInstance = defaultInstance;
            this.info = info;
            this.objects = objects;
        }
    }
}
