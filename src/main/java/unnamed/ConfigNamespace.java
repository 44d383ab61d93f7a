package unnamed;

/**
 * The package a group of flags belongs to. Flag names are used as given, so the prefix is empty.
 */
public final class ConfigNamespace {
    public final String packageName;
    public final String prefix;

    public ConfigNamespace(String packageName, String prefix) {
        this.packageName = packageName;
        this.prefix = prefix;
    }

    public static ConfigNamespace of(String packageName) {
        return new ConfigNamespace(packageName, "");
    }
}
