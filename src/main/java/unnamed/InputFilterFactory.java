package unnamed;

import android.text.InputFilter;

/**
 * Input filters that drop every typed or pasted character outside an allowed set.
 */
public final class InputFilterFactory {

    private static final String DIGITS = "0123456789";

    private InputFilterFactory() {
    }

    /**
     * Digits only, for zip codes, card, routing, account and security codes.
     */
    public static InputFilter numericFilter() {
        return allowing(DIGITS);
    }

    /**
     * Digits plus the spaces and dashes people type in phone numbers.
     */
    public static InputFilter phoneNumberFilter() {
        return allowing(DIGITS + " -");
    }

    private static InputFilter allowing(final String allowed) {
        return (source, start, end, dest, dstart, dend) -> {
            StringBuilder kept = new StringBuilder(end - start);
            boolean dropped = false;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                if (allowed.indexOf(c) >= 0) {
                    kept.append(c);
                } else {
                    dropped = true;
                }
            }
            // null keeps the source as typed.
            return dropped ? kept : null;
        };
    }
}
