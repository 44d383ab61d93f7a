package unnamed;

/**
 * Whether internal events get the internal parameter limits.
 */
public interface InternalLimitsSource {
    boolean isInternalLimitsEnabled();
}
