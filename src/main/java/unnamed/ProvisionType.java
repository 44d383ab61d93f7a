/*
 * Enum of two provisioning kinds with their wire numbers. fromNumber maps 1 and 2 back to
 * constants and returns null for any other number.
 */
package unnamed;

public enum ProvisionType implements NumberedEnum {

    RADS(1),

    PROVISIONING(2);

    public final int number;
    static {
        // Class initialization constructs a ProvisionTypeMap and does not keep the instance.
        new ProvisionTypeMap();
    }

    private ProvisionType(int number) {
        this.number = number;
    }

    public final String toString() {
        return "<" + ProvisionType.class.getName() + '@' + Integer.toHexString(System.identityHashCode(this)) + " number=" + this.number + " name=" + this.name() + '>';
    }

    public static ProvisionType fromNumber(int number) {
        switch (number) {
            case 1:
                return RADS;
            case 2:
                return PROVISIONING;
            default:
                return null;
        }
    }

    public static FlagPredicate getValueMap() {
        return ConstantValidityChecker.INSTANCE;
    }
}
