package unnamed;

import android.text.TextUtils;

/**
 * Null-safe string helpers used by the entities, inputs and screens.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null and for "".
     */
    public static boolean isNullOrEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * Compares the characters of both values; two nulls are equal, one null is not.
     */
    public static boolean areEqual(CharSequence first, CharSequence second) {
        return TextUtils.equals(first, second);
    }

    /**
     * Null gives "", anything else its text.
     */
    public static String nullToEmpty(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    /**
     * Null or empty value gives defaultValue.
     */
    public static String valueOrDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }

    /**
     * Capitalizes the first letter of each word, so "system performance" gives "System
     * Performance". The other letters are kept as they are. Null gives "".
     */
    public static String formatTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return "";
        }
        StringBuilder builder = new StringBuilder(title.length());
        boolean wordStart = true;
        for (int i = 0; i < title.length(); i++) {
            char c = title.charAt(i);
            builder.append(wordStart ? Character.toUpperCase(c) : c);
            wordStart = Character.isWhitespace(c);
        }
        return builder.toString();
    }
}
