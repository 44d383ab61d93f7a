/*
 * Declares two independent yes-or-no checks that an implementer answers separately.
 */
package unnamed;

public interface Availability {

    boolean isEnabled();

    boolean isAvailable();

}
