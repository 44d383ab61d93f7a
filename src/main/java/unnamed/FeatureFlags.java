/*
 * Declares two boolean queries, availability and activity, for implementers to answer.
 */
package unnamed;

public interface FeatureFlags {
    boolean isAvailable();

    boolean isActive();
}
