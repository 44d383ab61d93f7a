/*
 * Exposes one shared instance, built in the static initializer, whose get returns the Enablable
 * from a DefaultEnablable passed twice through ValueSuppliers.of; isAvailable reports that
 * object's isEnabled.
 */
package unnamed;

public final class SingletonSupplier implements ValueSupplier<Enablable> {
    public static final SingletonSupplier instance;
    public final ValueSupplier<Enablable> delegate;

     public SingletonSupplier() {
         ValueSupplier flags = ValueSuppliers.of(new DefaultEnablable());
         delegate = ValueSuppliers.of((ValueSupplier<Enablable>) flags);
     }

     @Override
     public final Enablable get() {
         return delegate.get();
     }

     static {
         instance = new SingletonSupplier();
     }

    public static boolean isAvailable() {
        return instance.get().isEnabled();
    }
}
