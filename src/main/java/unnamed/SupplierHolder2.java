/*
 * Holds one shared instance whose get() returns FeatureFlags from a VersionProviderImpl wrapped
 * twice by Suppliers.wrap. initialize calls isActive, ignores its result and always returns true.
 */
package unnamed;

public final class SupplierHolder2 implements Supplier<FeatureFlags> {
  public static final SupplierHolder2 INSTANCE = new SupplierHolder2();
  public final Supplier<FeatureFlags> supplier;

  public SupplierHolder2() {
    Supplier base = Suppliers.wrap(new VersionProviderImpl());
    supplier = Suppliers.wrap(base);
  }

  public static boolean initialize() {
    INSTANCE.get().isActive();
    return true;
  }

  public static boolean isReady() {
    return INSTANCE.get().isAvailable();
  }

  @Override
  public final FeatureFlags get() {
    return supplier.get();
  }
}
