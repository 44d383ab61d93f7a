package unnamed;

import android.text.TextUtils;

/**
 * Masks stored card and bank account numbers for display: every digit but the last four is
 * shown as '*'.
 */
public final class MaskingUtils {

    private static final int VISIBLE_DIGITS = 4;
    private static final char MASK = '*';

    private MaskingUtils() {
    }

    /**
     * "4111111111111111" gives "************1111". Numbers of four characters or less are shown
     * as they are, and null gives "".
     */
    public static String maskCardNumber(String cardNumber) {
        return accountNumberPrefix(cardNumber) + accountNumberSuffix(cardNumber);
    }

    /**
     * One '*' for each hidden character: "123456789012" gives "********". Four characters or
     * less, and null, give "".
     */
    public static String accountNumberPrefix(String accountNumber) {
        if (TextUtils.isEmpty(accountNumber) || accountNumber.length() <= VISIBLE_DIGITS) {
            return "";
        }
        StringBuilder prefix = new StringBuilder();
        for (int i = 0; i < accountNumber.length() - VISIBLE_DIGITS; i++) {
            prefix.append(MASK);
        }
        return prefix.toString();
    }

    /**
     * The last four characters: "123456789012" gives "9012". Shorter numbers are returned whole,
     * and null gives "".
     */
    public static String accountNumberSuffix(String accountNumber) {
        if (TextUtils.isEmpty(accountNumber)) {
            return "";
        }
        if (accountNumber.length() <= VISIBLE_DIGITS) {
            return accountNumber;
        }
        return accountNumber.substring(accountNumber.length() - VISIBLE_DIGITS);
    }
}
