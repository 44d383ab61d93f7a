package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Small helpers of the message runtime.
 */
public final class Internal {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static <T> T checkNotNull(T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * Decodes the bytes; malformed input becomes replacement characters.
     */
    public static String decodeUtf8(byte[] bytes) {
        return new String(bytes, UTF8);
    }

    public static boolean isValidUtf8(byte[] bytes) {
        try {
            UTF8.newDecoder()
                    .onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT)
                    .decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }
}
