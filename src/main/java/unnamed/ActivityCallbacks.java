package unnamed;

/**
 * Loading hooks that ApiCallback calls around each request.
 */
public interface ActivityCallbacks {

    /**
     * Called when the request is sent.
     */
    void onRequestStarted();

    /**
     * Called once when the request ends: true for a valid answer, false otherwise.
     */
    void onRequestFinished(boolean success);
}
