/*
 * Holds one comparison condition as a generated message: a comparison type kept as a raw int, a
 * negation flag, and three strings for the field name and two values. The static block creates a
 * single shared default instance and registers it with GeneratedMessage. Both static accessors and
 * dynamicMethod hand that instance out. Each field has its own bit in bitField, which the
 * has-methods test. The getters return the stored value whether or not its bit is set.
 */
package unnamed;

public final class ComparisonCondition
    extends GeneratedMessage<ComparisonCondition, ComparisonConditionBuilder>
    implements HasDescriptor {
  public static final ComparisonCondition DEFAULT_INSTANCE;

  static {
    ComparisonCondition comparisonCondition = new ComparisonCondition();
    DEFAULT_INSTANCE = comparisonCondition;
    GeneratedMessage.registerDefaultInstance(ComparisonCondition.class, comparisonCondition);
  }

  /**
   * Presence bits are 0x1 for type, 0x2 for negated, 0x4 for fieldName, 0x8 for value and 0x10 for
   * secondValue.
   */
  public int bitField;
  /**
   * Raw enum number; it is kept unchanged even when ComparisonType does not know it, and only
   * getType maps it.
   */
  public int type;
  public boolean negated;
  public String fieldName = "";
  public String value = "";
  public String secondValue = "";

  /** Falls back to UNKNOWN_COMPARISON_TYPE for unrecognized values. */
  public final ComparisonType getType() {
    ComparisonType internalResult = ComparisonType.forNumber(type);
    if (internalResult == null) {
      internalResult = ComparisonType.UNKNOWN_COMPARISON_TYPE;
    }
    return internalResult;
  }

  public final boolean getNegated() {
    return negated;
  }

  public final String getFieldName() {
    return fieldName;
  }

  public final String getValue() {
    return value;
  }

  public final String getSecondValue() {
    return secondValue;
  }

  // Dispatches on the one-based generated-message method id.
  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // Subtracting one makes case 0 handle id 1, case 2 handle id 3, and so on; id 2 and ids above
    // 6 reach default and yield null.
    switch (method - 1) {
      case 0:
        // A constant byte 1 that does not depend on any field's contents or presence bits.
        return (byte) 1;
      case 2:
        // Schema table for newMessageInfo, passed with the info string; the only non-string entry
        // is the ComparisonType verifier in the third slot.
        Object[] objects = new Object[] {
            "",
            "",
            ComparisonType.getVerifier(),
            "",
            "",
            "",
            "",
        };
        String info = "";
        return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, info, objects);
      case 3:
        // Id 4 yields a fresh empty message, id 5 a builder that is not tied to any instance, and
        // id 6 the shared default.
        return new ComparisonCondition();
      case 4:
        return new ComparisonConditionBuilder(null);
      case 5:
        return DEFAULT_INSTANCE;
      default:
        return null;
    }
  }

  public static ComparisonCondition getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasFieldName() {
    return ((bitField & 0x00000004) != 0);
  }

  public static ComparisonCondition getDefaultInstanceValue() {
    return DEFAULT_INSTANCE;
  }

  public final boolean hasType() {
    return ((bitField & 0x00000001) != 0);
  }

  public final boolean hasNegatedFlag() {
    return ((bitField & 0x00000002) != 0);
  }

  public final boolean hasValue() {
    return ((bitField & 0x00000008) != 0);
  }

  public final boolean hasSecondValue() {
    return ((bitField & 0x00000010) != 0);
  }
}
