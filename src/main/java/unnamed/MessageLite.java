package unnamed;

/**
 * A protocol message, built or in a builder.
 */
public interface MessageLite {
}
