package unnamed;

/**
 * Helper class to escape {@link ByteString} values for human consumption.
 */
public final class ByteStringEscaper {

  /**
   * Escapes the bytes of the {@link ByteString} such that they conform to C++ string
   * literal encoding. In particular, byte values outside of the ASCII graphical range are escaped
   * using octal escapes. Additionally, double quotes, single quotes, and backslashes are escaped.
   */
  public static String escape(final ByteString bs) {
    StringBuilder builder = new StringBuilder(bs.size());
    for (int i = 0; i < bs.size(); i++) {
      final byte ch = bs.byteAt(i);

      switch (ch) {
        case '\n':
          builder.append("\\n");
          break;
        case '\r':
          builder.append("\\r");
          break;
        case '\t':
          builder.append("\\t");
          break;
        // Java has no letter escape for vertical tab, so the octal form is matched and written as
        // the C++ escape.
        case '\013':
          builder.append("\\v");
          break;
        case '\f':
          builder.append("\\f");
          break;
        case '\007':
          builder.append("\\a");
          break;
        case '\\':
          builder.append("\\\\");
          break;
        case '\'':
          builder.append("\\\'");
          break;
        case '\"':
          builder.append("\\\"");
          break;
        case '\b':
          builder.append("\\b");
          break;
        default:
          // Printable ASCII passes through unchanged; quotes and backslash were already escaped
          // above.
          if (ch >= 0x20 && ch <= 0x7e) {
            builder.append((char)ch);
          } else {
            builder.append('\\');
            // Always three octal digits of the unsigned byte. The & 3 drops sign-extension bits,
            // so 0xC8 (-56) gives \310.
            builder.append((char) ('0' + ((ch >>> 6) & 3)));
            builder.append((char) ('0' + ((ch >>> 3) & 7)));
            builder.append((char) ('0' + (ch & 7)));
          }
          break;
      }
    }
    return builder.toString();
  }
}
