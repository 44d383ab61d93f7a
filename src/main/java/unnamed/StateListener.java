/*
 * Callback with three argument-free notifications: open, close and dismiss.
 */
package unnamed;

public interface StateListener
{
    void onOpen();

    void onClose();

    void onDismiss();
}
