/*
 * Keeps one shared instance whose zza result comes from a SecondaryFlagsFactory passed through
 * Providers.wrap twice. The static isEnabled reads that flag from the shared instance, so callers
 * need no instance of their own.
 */
package unnamed;

public final class SecondaryFlagsProvider implements pb0<SecondaryFlags> {
    public static final SecondaryFlagsProvider INSTANCE = new SecondaryFlagsProvider();
    public final pb0<SecondaryFlags> provider;

    public SecondaryFlagsProvider() {
        pb0 factory = Providers.wrap(new SecondaryFlagsFactory());
        this.provider = Providers.wrap(factory);
    }

    public static boolean isEnabled() {
        return INSTANCE.zza().isEnabled();
    }

    @Override
    public final SecondaryFlags zza() {
        return this.provider.zza();
    }
}
