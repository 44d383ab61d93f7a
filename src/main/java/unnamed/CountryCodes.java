package unnamed;

/**
 * Country codes sent with an address; the same values as the account's REGION.
 */
public final class CountryCodes {

    public static final String US = "US";
    public static final String MEXICO = "MX";

    private CountryCodes() {
    }
}
