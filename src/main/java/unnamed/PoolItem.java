package unnamed;

/**
 * An object that goes back to its pool once released.
 */
public interface PoolItem {
  void release();
}
