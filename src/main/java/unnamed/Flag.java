package unnamed;

/**
 * A named measurement setting and its default. No configuration service feeds this app, so get()
 * gives the default. a(Object) reads a raw stored value into the flag's type.
 */
public abstract class Flag<T> {
    public final FlagBuilder builder;
    public final String name;
    public final T defaultValue;

    /**
     * The last two arguments are options of the configuration service; nothing here uses them.
     */
    public Flag(FlagBuilder builder, String name, T defaultValue, boolean persistent, Object extra) {
        this.builder = builder;
        this.name = name;
        this.defaultValue = defaultValue;
    }

    /**
     * The full name, prefixed by the namespace when it has one.
     */
    public String a() {
        return builder.namespace.prefix + name;
    }

    public abstract T a(Object raw);

    public T get() {
        return defaultValue;
    }
}
