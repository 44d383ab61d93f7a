package unnamed;

/**
 * Told when the clear button of a HughesEditText empties the field.
 */
public interface TextClearedListener {

    void onTextCleared();
}
