package unnamed;

/**
 * Makes suppliers: one around a ready value, and a memoizing one around another supplier.
 */
public final class Providers {

    public static <T> ValueSupplier<T> wrap(final T instance) {
        return new ValueSupplier<T>() {
            @Override
            public T get() {
                return instance;
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> ValueSupplier<T> wrap(ValueSupplier<T> delegate) {
        // Already memoizing suppliers are returned as they are.
        if (delegate instanceof MemoizingSupplier) {
            return delegate;
        }
        return (ValueSupplier<T>) new MemoizingSupplier<T>(delegate);
    }
}
