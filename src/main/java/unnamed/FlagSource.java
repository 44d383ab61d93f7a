package unnamed;

/**
 * Whether error events are logged directly, on the upload side and on the frontend side.
 */
public interface FlagSource {
    boolean isUploadErrorLoggingEnabled();

    boolean isFrontendErrorLoggingEnabled();
}
