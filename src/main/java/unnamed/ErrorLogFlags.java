/*
 * Defines two boolean flags in one measurement config namespace when the class loads, and answers
 * each error-logging query by calling get() on the matching flag and unboxing the result. Frontend
 * error logging defaults to false and upload error logging defaults to true.
 */
package unnamed;

public final class ErrorLogFlags implements FlagSource {

  public static final Flag<Boolean> frontendLogErrorEvents;
  public static final Flag<Boolean> uploadLogErrorEvents;

  static {

    FlagBuilder flagBuilder = new FlagBuilder(ConfigNamespace.of("com.google.android.gms.measurement"));

    frontendLogErrorEvents = flagBuilder.defineBoolean("measurement.frontend.directly_maybe_log_error_events", false);

    uploadLogErrorEvents = flagBuilder.defineBoolean("measurement.upload.directly_maybe_log_error_events", true);

    flagBuilder.defineLong("measurement.id.frontend.directly_maybe_log_error_events", 0L);
  }

  @Override
  public final boolean isUploadErrorLoggingEnabled() {
    return uploadLogErrorEvents.get().booleanValue();
  }

  @Override
  public final boolean isFrontendErrorLoggingEnabled() {
    return frontendLogErrorEvents.get().booleanValue();
  }
}
