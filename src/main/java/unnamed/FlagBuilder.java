package unnamed;

/**
 * Makes the flags of one namespace.
 */
public final class FlagBuilder {
    public final ConfigNamespace namespace;

    public FlagBuilder(ConfigNamespace namespace) {
        this.namespace = namespace;
    }

    public Flag<Boolean> defineBoolean(String name, boolean defaultValue) {
        return new Flag<Boolean>(this, name, defaultValue, true, null) {
            @Override
            public Boolean a(Object raw) {
                return raw instanceof Boolean ? (Boolean) raw : Boolean.valueOf(String.valueOf(raw));
            }
        };
    }

    public Flag<Long> defineLong(String name, long defaultValue) {
        return new Flag<Long>(this, name, defaultValue, true, null) {
            @Override
            public Long a(Object raw) {
                try {
                    return raw instanceof Long ? (Long) raw : Long.valueOf(Long.parseLong(String.valueOf(raw)));
                } catch (NumberFormatException e) {
                    return null;
                }
            }
        };
    }
}
