package unnamed;

/**
 * Settings of screen view reporting.
 */
public interface ScreenViewFlags {
    boolean isEnabled();

    boolean isManualScreenViewLoggingEnabled();

    boolean isAutomaticReportingDisabled();
}
