/*
 * Read-only view of an item's creation time, score, label, activity and version.
 */
package unnamed;

public interface TrackedItem {

    long getCreatedAt();

    double getScore();

    String getLabel();

    boolean isActive();

    long getVersion();
}
