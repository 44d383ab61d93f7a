/*
 * Shares one feature configuration across callers: the static instance's supplier wraps a single
 * FeatureConfigImpl made in the constructor. The static isEnabled reads the flag through that
 * shared instance's get().
 */
package unnamed;

/**
 * Holds a memoized supplier of the feature configuration.
 */
public final class FeatureFlagsHolder implements Supplier<FeatureConfig> {
    public static final FeatureFlagsHolder instance = new FeatureFlagsHolder();

    public final Supplier<FeatureConfig> delegate;

    public FeatureFlagsHolder() {
        Supplier featureFlagsSupplier = Providers.ofInstance(new FeatureConfigImpl());
        delegate = Providers.memoize(featureFlagsSupplier);
    }

    public static boolean isEnabled() {
        return instance.get().isEnabled();
    }

    @Override
    public final FeatureConfig get() {
        return delegate.get();
    }
}
