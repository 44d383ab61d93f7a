/*
 * Exposes a shared singleton whose zza() returns the qj0 held by a delegate built by passing an
 * rj0 through tb0.a twice; isEnabled reads zza() on that result.
 */
package unnamed;

public final class FlagsSupplier implements pb0<qj0> {

    public static final FlagsSupplier INSTANCE = new FlagsSupplier();

    public static boolean isEnabled() {
        return INSTANCE.zza().zza();
    }

    private final pb0<qj0> delegate;

    public FlagsSupplier() {
        pb0 supplier = tb0.a(new rj0());
        this.delegate = tb0.a(supplier);
    }

    @Override
    public final qj0 zza() {
        return this.delegate.zza();
    }
}
