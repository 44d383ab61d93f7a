/*
 * Defines a boolean configuration flag in a measurement namespace, declared with true, and reports
 * its current value through getFlag.
 */
package unnamed;

public final class NonNullOriginFlag implements BooleanFlagSource {

    public static final Flag<Boolean> nonNullOriginFlag = new FlagBuilder(
            ConfigNamespace.of("com.google.android.gms.measurement"))
            .defineBoolean("measurement.client.properties.non_null_origin", true);

    @Override
    public final boolean getFlag() {
        return nonNullOriginFlag.get();
    }
}
