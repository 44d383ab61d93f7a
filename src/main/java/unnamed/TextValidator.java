package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks for the text typed into form fields. Every check takes null as empty text.
 */
public final class TextValidator {

    private TextValidator() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True when the text holds part anywhere. Null text holds nothing.
     */
    public static boolean contains(CharSequence text, String part) {
        return text != null && part != null && text.toString().contains(part);
    }

    /**
     * True when the text has at least minLength characters.
     */
    public static boolean meetsMinLength(CharSequence text, int minLength) {
        return text != null && text.length() >= minLength;
    }

    /**
     * True when the text has exactly length characters, as a 10-digit phone number must.
     */
    public static boolean hasValidLength(CharSequence text, int length) {
        return text != null && text.length() == length;
    }

    public static boolean isValidEmail(CharSequence text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    /**
     * True when both texts have the same characters, such as a password and its confirmation.
     */
    public static boolean isMatching(CharSequence first, CharSequence second) {
        return TextUtils.equals(first, second);
    }
}
