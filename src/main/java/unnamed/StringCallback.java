package unnamed;

/**
 * Sends callback with a string
 */
public interface StringCallback {

    /**
     * On result send string back
     * @param result result retrieved
     */
    void onResult(String result);
}
