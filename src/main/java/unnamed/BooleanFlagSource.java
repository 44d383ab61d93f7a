/*
 * Exposes one boolean flag value for callers to read when needed.
 */
package unnamed;

public interface BooleanFlagSource {
  boolean getFlag();
}
