/*
 * Declares a single check for whether something is switched on.
 */
package unnamed;

public interface Enablable {
    boolean isEnabled();
}
