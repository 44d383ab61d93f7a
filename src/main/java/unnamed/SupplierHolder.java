/*
 * Shares one ConditionCheck supplier: isEnabled asks the single INSTANCE for a ConditionCheck and
 * returns its check(), and each get delegates to a supplier built from PoolModule through
 * Providers.
 */
package unnamed;

public final class SupplierHolder implements Supplier<ConditionCheck> {
  public static final SupplierHolder INSTANCE = new SupplierHolder();
  public final Supplier<ConditionCheck> delegate;
  public static boolean isEnabled() {
    return INSTANCE.get().check();
  }
  @Override
  public final ConditionCheck get() {
    return delegate.get();
  }
  public SupplierHolder() {
    this.delegate = (Supplier) Providers.wrap((Supplier) Providers.of(new PoolModule()));
  }
}
