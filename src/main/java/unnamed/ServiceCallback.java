/*
 * Callback for a service request's login result, error code, cancellation and terminal-state
 * check.
 */
package unnamed;

public interface ServiceCallback {
    void checkTerminalState();

    void onResult(boolean loggedIn);

    void onError(int error);

    void onCancel();
}
