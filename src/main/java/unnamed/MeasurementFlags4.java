/*
 * Defines a boolean flag under a measurement config namespace, with default false, and returns its
 * current value through InternalLimitsSource. The same builder also registers a long flag with
 * default 0.
 */
package unnamed;

public final class MeasurementFlags4 implements InternalLimitsSource {
    public static final Flag<Boolean> internalLimitsParamsFlag;

    static {
        FlagBuilder builder = new FlagBuilder(ConfigNamespace.of("com.google.android.gms.measurement"));
        internalLimitsParamsFlag = builder.defineBoolean("measurement.validation.internal_limits_internal_event_params", false);
        builder.defineLong("measurement.id.validation.internal_limits_internal_event_params", 0L);
    }

    @Override
    public final boolean isInternalLimitsEnabled() {
        return internalLimitsParamsFlag.get().booleanValue();
    }
}
