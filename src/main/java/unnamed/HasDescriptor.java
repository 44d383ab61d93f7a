package unnamed;

/**
 * For types that can hand out their Descriptor.
 */
public interface HasDescriptor {
  Descriptor getDescriptor();
}
