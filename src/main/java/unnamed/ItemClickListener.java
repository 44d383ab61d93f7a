package unnamed;

/**
 * Told when a list row is tapped: the row's item (or null) and its adapter position.
 */
public interface ItemClickListener {

    void onItemClick(Object item, int position);
}
