/*
 * Declares the two boolean queries a flags source answers: whether it is active and whether it is
 * configured.
 */
package unnamed;

public interface FlagsSource {
    boolean isActive();

    boolean isConfigured();
}
