package unnamed;

/**
 * For types that can hand out their default instance.
 */
public interface HasDescriptor {
  MessageLite getDescriptor();
}
