/*
 * A generated message class holding a search pattern, a match type code, an ignore-case flag and a
 * repeated list of string values. The static initializer builds one default instance and registers
 * it. dynamicMethod serves the runtime's generic operations, such as creating an instance, a
 * builder or schema info, or returning the default. The has methods read presence bits from
 * bitFlags.
 */
package unnamed;

import java.util.List;

public final class SearchPatternOptions extends GeneratedMessage<SearchPatternOptions, MessageBuilder>
    implements HasDescriptor {

  public static final SearchPatternOptions DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new SearchPatternOptions();
    GeneratedMessage.registerDefaultInstance(SearchPatternOptions.class, DEFAULT_INSTANCE);
  }

  public int bitFlags;
  public int matchTypeCode;
  public String pattern;
  public boolean ignoreCase;
  public ProtoList<String> values;

  public SearchPatternOptions() {
    // Starting with an empty pattern and an empty list means a fresh message's getters return
    // non-null values.
    pattern = "";
    values = GeneratedMessage.emptyProtoList();
  }

  @Override
  public final Object dynamicMethod(int method, Object arg0, Object arg1) {
    // method is 1-based; operations not handled here return null.
    switch (method - 1) {
      case 0:
        return (byte) 1;
      case 2: {
        Object[] objects = {"", "", MatchType.internalGetVerifier(), "", "", ""};
        // The object array sits alongside the info string, and the match type verifier is one of
        // its entries.
        return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE,
            "",
            objects);
      }
      case 3: return new SearchPatternOptions();
      case 4: return new MessageBuilder(null);
      case 5: return DEFAULT_INSTANCE;
    }
    return null;
  }

  public final boolean hasFirstFlag() {
      // Tests bit 0 of bitFlags; hasSecondFlag and hasThirdFlag test bits 1 and 2. Example:
      // bitFlags = 5 (binary 101) makes the first and third true and the second false.
      return (bitFlags & 0x00000001) == 0x00000001;
  }

  /**
   * @return The pattern.
   */
  public final String getPattern() {
    return pattern;
  }


  public final boolean hasSecondFlag() {
      return (bitFlags & 0x00000002) == 0x00000002;
  }

  /**
   * @return The matchType, or UNKNOWN_MATCH_TYPE if the stored code is not known.
   */
  public final MatchType getMatchType() {
    MatchType result = MatchType.forNumber(matchTypeCode);
    return result == null ? MatchType.UNKNOWN_MATCH_TYPE : result;
  }

  public final boolean hasThirdFlag() {
    return (bitFlags & 0x00000004) == 0x00000004;
  }
  /**
   * @return The ignoreCase.
   */
  public final boolean getIgnoreCase() {
    return ignoreCase;
  }

  /**
   * @return A list containing the values.
   */
  public final List<String> getValuesList() {
    // Returns the stored list itself rather than a copy.
    return values;
  }
  /**
   * @return The count of values.
   */
  public final int getValueCount() {
    return values.size();
  }

  public static SearchPatternOptions getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static SearchPatternOptions getDefaultInstanceCopy() {
    return DEFAULT_INSTANCE;
  }

}
