/*
 * Callback pair that reports a message on success or on failure.
 */
package unnamed;

public interface ResultListener {
    void onSuccess(String message);

    void onFailure(String message);
}
