package unnamed;

/**
 * Identifies the window a view is attached to; equal ids mean the same window.
 */
public interface WindowIdImpl {
}
