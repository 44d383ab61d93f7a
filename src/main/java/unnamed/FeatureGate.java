/*
 * Holds one shared FeatureConfig supplier. The constructor wraps a FeatureConfigProvider in two
 * Providers.of layers, and isFeatureEnabled reads isEnabled from the config that this chain
 * returns through INSTANCE.
 */
package unnamed;

public final class FeatureGate implements Supplier<FeatureConfig> {

    public static final FeatureGate INSTANCE;

    static {
        INSTANCE = new FeatureGate();
    }

    public final Supplier<FeatureConfig> provider;

    public FeatureGate() {
        provider = Providers.of(Providers.of(new FeatureConfigProvider()));
    }

    public static boolean isFeatureEnabled() {
        return INSTANCE.get().isEnabled();
    }

    @Override
    public final FeatureConfig get() {
        return provider.get();
    }
}
