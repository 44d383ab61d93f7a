/*
 * Shares one FlagSet supplier, a FlagSetSupplier wrapped twice by SupplierWrappers; the static
 * helpers read flags through INSTANCE, whose get delegates.
 */
package unnamed;

public final class ConfigSupplier implements ValueSupplier<FlagSet> {
    public final ValueSupplier<FlagSet> delegate;

    public static final ConfigSupplier INSTANCE = new ConfigSupplier();

    public ConfigSupplier() {
        ValueSupplier supplier = SupplierWrappers.wrap(new FlagSetSupplier());
        this.delegate = SupplierWrappers.wrap(supplier);
    }

    public static boolean initialize() {
        // initialize always returns true; its only work is the readFlag call.
        INSTANCE.get().readFlag();
        return true;
    }

    public static boolean isEnabled() {
        return INSTANCE.get().isFlagEnabled();
    }


    @Override
    public final FlagSet get() {
        return this.delegate.get();
    }
}
