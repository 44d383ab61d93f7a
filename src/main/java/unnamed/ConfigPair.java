/*
 * Immutable label and value pair; getFlags returns 0x81 for every instance, because the field is
 * fixed at declaration and the constructor does not set it.
 */
package unnamed;

public final class ConfigPair {
    public final String label;
    public final String value;
    public final int flags = 0x81;

    public ConfigPair(String label, String value, boolean enabled, int defaultValue) {
        this.label = label;
        this.value = value;
    }

    public final String getLabel() {
        return label;
    }

    public final int getFlags() {
        return flags;
    }

    public final String getValue() {
        return value;
    }
}
