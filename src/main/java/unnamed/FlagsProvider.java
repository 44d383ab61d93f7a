/*
 * Shared singleton giving static access to two error-logging flags; each static check goes through
 * get, which reads a supplier built from ErrorLogFlags wrapped twice by Providers.wrap.
 */
package unnamed;

public final class FlagsProvider implements ValueSupplier<FlagSource> {

  public static final FlagsProvider instance = new FlagsProvider();

  public final ValueSupplier<FlagSource> supplier =
      Providers.wrap(
        Providers.wrap(new ErrorLogFlags()));

  public FlagsProvider() {
  }

  public static boolean isFirstFlagEnabled() {
    return instance.get().isFrontendErrorLoggingEnabled();
  }

  public static boolean isSecondFlagEnabled() {
    return instance.get().isUploadErrorLoggingEnabled();
  }

  @Override
  public final FlagSource get() {
    return supplier.get();
  }
}
