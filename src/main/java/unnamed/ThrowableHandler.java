package unnamed;

/**
 * How one throwable records another as suppressed.
 */
public abstract class ThrowableHandler {
    public abstract void addSuppressed(Throwable caught, Throwable suppressed);
}
