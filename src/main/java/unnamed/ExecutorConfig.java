package unnamed;

/**
 * Marker type that tells the {@link SingleThreadExecutorProvider} constructor apart; it carries
 * nothing.
 */
public final class ExecutorConfig {
}
