package unnamed;

/**
 * Looks a {@link ProvisionType} up by its number.
 */
public final class ProvisionTypeMap {
    public final ProvisionType findValueByNumber(int number) {
        return ProvisionType.fromNumber(number);
    }
}
