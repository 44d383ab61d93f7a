package unnamed;

/**
 * An enum stored in messages by number rather than by name.
 */
public interface NumberedEnum {
}
