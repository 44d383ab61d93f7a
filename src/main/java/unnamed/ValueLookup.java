/*
 * Single-method contract that maps a string key to an object value.
 */
package unnamed;

public interface ValueLookup {
    Object lookup(String key);
}
