/*
 * Flag subtype whose conversion parses a String into a Double and yields null instead of throwing
 * when the text is not a valid double.
 */
package unnamed;

public final class DoubleFlag extends Flag {

    public DoubleFlag(FlagBuilder flagBuilder, String str, Double dbl, boolean flag) {
        super(flagBuilder, str, dbl, flag, null);
    }

    @Override
    public final Object a(Object object) {
        Double dbl = null;
        try {
            // The cast throws ClassCastException for non-String input, and a null string makes
            // parseDouble throw NullPointerException, which is not caught here.
            dbl = Double.parseDouble((String) object);
        } catch (NumberFormatException e) {
            String flagName = super.a();
            String value = (String) object;
            String prefix = "Invalid double value for ";
            String separator = ": ";
            StringBuilder sb = new StringBuilder(27 + String.valueOf(flagName).length() + value.length());
            sb.append(prefix).append(flagName).append(separator).append(value);
        }
        return dbl;
    }
}
