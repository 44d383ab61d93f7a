package unnamed;

/**
 * How {@link SearchPatternOptions} matches its pattern; the numbers are the stored codes.
 */
public enum MatchType implements NumberedEnum {
    UNKNOWN_MATCH_TYPE(0),
    REGEXP(1),
    BEGINS_WITH(2),
    ENDS_WITH(3),
    PARTIAL(4),
    EXACT(5),
    IN_LIST(6);

    public final int number;

    MatchType(int number) {
        this.number = number;
    }

    /** Returns null for an unknown code. */
    public static MatchType forNumber(int number) {
        for (MatchType type : values()) {
            if (type.number == number) {
                return type;
            }
        }
        return null;
    }

    /** Accepts exactly the known codes. */
    public static FlagPredicate internalGetVerifier() {
        return new FlagPredicate() {
            @Override
            public boolean accept(int number) {
                return forNumber(number) != null;
            }
        };
    }
}
