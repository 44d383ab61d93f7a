package unnamed;

/**
 * An entry that an {@link ItemTransformer} can map to another.
 */
public interface Item {
}
