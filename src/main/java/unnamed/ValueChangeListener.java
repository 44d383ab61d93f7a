/*
 * Single-method callback that receives an int value through onValueChanged.
 */
package unnamed;

public interface ValueChangeListener {
    void onValueChanged(int value);
}
