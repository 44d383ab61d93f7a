/*
 * Defines two boolean flags in the com.google.android.gms.measurement namespace, once in the
 * static initializer with default true, and reads their current values on each call.
 */
package unnamed;

public final class MeasurementFlags3 implements ScreenViewFlags {
  public static final Flag<Boolean> manualScreenViewLogging;
  public static final Flag<Boolean> disableAutomaticReporting;

  static {
    FlagBuilder builder = new FlagBuilder(ConfigNamespace.of("com.google.android.gms.measurement"));

    manualScreenViewLogging = builder.defineBoolean("measurement.sdk.screen.manual_screen_view_logging", true);
    disableAutomaticReporting = builder.defineBoolean("measurement.sdk.screen.disabling_automatic_reporting", true);
  }

  @Override
  public final boolean isManualScreenViewLoggingEnabled() {
    return manualScreenViewLogging.get().booleanValue();
  }

  @Override
  public final boolean isAutomaticReportingDisabled() {
    return disableAutomaticReporting.get().booleanValue();
  }

  @Override
  public final boolean isEnabled() {
    // Always reports enabled, whatever either flag holds.
    return true;
  }
}
