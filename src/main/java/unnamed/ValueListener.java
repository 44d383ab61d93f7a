/*
 * Callback for changes to a value list, each reporting the value and its position.
 */
package unnamed;

public interface ValueListener {
    void onItemAdded(Object value, int position);

    void onItemRemoved(Object value, int position);

    void onItemChanged(Object value, int position);

    void onItemMoved(Object value, int position);
}
