package unnamed;

/**
 * What a {@link ClassAdapterRegistry} hands out for a class it supports.
 */
public interface ClassAdapter {
}
