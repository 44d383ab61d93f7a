package unnamed;

/**
 * Told which row of a HughesSpinner was picked (the hint row, at 0, is never reported).
 */
public interface ItemSelectedListener {

    void onItemPicked(int position);
}
