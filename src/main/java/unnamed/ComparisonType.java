package unnamed;

/**
 * How a {@link ComparisonCondition} compares its value; the numbers are the stored codes.
 */
public enum ComparisonType implements NumberedEnum {
    UNKNOWN_COMPARISON_TYPE(0),
    LESS_THAN(1),
    GREATER_THAN(2),
    EQUAL(3),
    BETWEEN(4);

    public final int number;

    ComparisonType(int number) {
        this.number = number;
    }

    /** Returns null for an unknown code. */
    public static ComparisonType forNumber(int number) {
        for (ComparisonType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }

    /** Accepts exactly the known codes. */
    public static FlagPredicate getVerifier() {
        return new FlagPredicate() {
            @Override
            public boolean accept(int number) {
                return forNumber(number) != null;
            }
        };
    }
}
