/*
 * Exposes one shared instance whose static accessors each fetch a TrackedItem from the supplier
 * built in the constructor and read one value from it. The accessor names differ from what they
 * read: getRatio returns the score, getMaxSize the version, getTimeoutMillis the creation time and
 * getStringValue the label.
 */
package unnamed;

public final class ConfigHolder implements Supplier<TrackedItem> {
    public static final ConfigHolder INSTANCE = new ConfigHolder();
    public final Supplier<TrackedItem> supplier;
    public ConfigHolder() {
        final Supplier<TrackedItem> factory =
                Providers.of(new TrackedItemFactory());
        supplier = (Supplier<TrackedItem>) Providers.of(factory);
    }
    public static boolean isFeatureEnabled() {
        return INSTANCE.get().isActive();
    }
    public static double getRatio() {
        return INSTANCE.get().getScore();
    }
    public static long getMaxSize() {
        return INSTANCE.get().getVersion();
    }
    public static long getTimeoutMillis() {
        return INSTANCE.get().getCreatedAt();
    }
    public static String getStringValue() {
        return INSTANCE.get().getLabel();
    }
    public final TrackedItem get() {
        return supplier.get();
    }
}
