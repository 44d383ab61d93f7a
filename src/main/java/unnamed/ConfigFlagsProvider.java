/*
 * Keeps one shared instance whose zza result comes from a ConfigFlagsFactory passed through
 * Providers.wrap twice. The static isEnabled reads the flag from that shared instance, so callers
 * need no instance of their own.
 */
package unnamed;

public final class ConfigFlagsProvider implements pb0<ConfigFlags> {
    public static final ConfigFlagsProvider INSTANCE = new ConfigFlagsProvider();
    public final pb0<ConfigFlags> provider;

    public ConfigFlagsProvider() {
        pb0 factory = Providers.wrap(new ConfigFlagsFactory());
        this.provider = Providers.wrap(factory);
    }

    public static boolean isEnabled() {
        return INSTANCE.zza().isEnabled();
    }

    @Override
    public final ConfigFlags zza() {
        return this.provider.zza();
    }
}
