package unnamed;

/**
 * Told of a confirmation (a dialog's positive button, a new base URL) with its text.
 */
public interface BaseUrlCallback {

    void onConfirm(String value);
}
