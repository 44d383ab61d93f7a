package unnamed;

import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;

import androidx.core.util.Pair;

public final class GlyphSupport {

    /**
     * One rect pair per thread, reused so that bound checks allocate nothing after the first call.
     */
    public static final ThreadLocal<Pair<Rect, Rect>> rectPairCache = new ThreadLocal<>();

    /**
     * Checks whether the font of {@code paint} has a glyph for {@code text}. Before API 23 this
     * is estimated by comparing text widths and bounds with those of a missing glyph.
     *
     * @param paint The paint used to measure the codepoints.
     * @param text The text to check.
     * @return true if the font defined in {@code paint} has a glyph for the text.
     */
    public static boolean hasGlyph(final Paint paint, final String text) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23 and later ask the font directly.
            return paint.hasGlyph(text);
        } else {
            final int length = text.length();
            // A single whitespace character counts as present without any measuring.
            if (length == 1 && Character.isWhitespace(text.charAt(0))) {
                return true;
            }

            // The reference width of the missing glyph, compared with the text width below.
            final float missingGlyphWidth = paint.measureText("\uDB3F\uDFFD");
            final float emWidth = paint.measureText("m");
            final float textWidth = paint.measureText(text);

            // Text that measures zero width is treated as missing.
            if (textWidth == 0) {
                return false;
            }

            if (text.codePointCount(0, text.length()) > 1) {
                // There is no need to check these tests on pre-MarshMallow for single-codepoint text.

                // If the text is composed by 2+ codepoints and it is wider than 2em,
                // at least one of its codepoints takes more than 1em, so it will be missing
                // glyph for sure (Android does not support wide glyphs yet).
                if (textWidth > 2 * emWidth) {
                    // Example: with "m" 10px wide, two codepoints totalling 25px exceed 20px and
                    // fail here.
                    return false;
                }

                // If we split the text in its component chars, and the total text width is not smaller
                // than the accumulated sub-components width, there is no ligature for the text,
                // so it is treated as missing a glyph.
                float splittedWidth = 0f;
                int offset = 0;
                // Steps by codepoint so that a surrogate pair is measured as one unit.
                while (offset < length) {
                    final int codepoint = text.codePointAt(offset);
                    final int charCount = Character.charCount(codepoint);
                    splittedWidth += paint.measureText(text, offset, offset + charCount);
                    offset += charCount;
                }

                // Example: parts of 8px and 8px sum to 16px. Text measuring 16px fails here, while
                // a 10px ligature goes on to the next check.
                if (textWidth >= splittedWidth) {
                    return false;
                }
            }

            // If the text width differs from the missing glyph width, the text has a glyph.
            if (textWidth != missingGlyphWidth) {
                return true;
            }

            // Same width as the missing glyph, compare the bounds.
            final Pair<Rect, Rect> rectPair = obtainRectPair();
            // Both chars of the reference string are measured.
            paint.getTextBounds("\uDB3F\uDFFD", 0, 2, rectPair.first);
            paint.getTextBounds(text, 0, length, rectPair.second);
            return !rectPair.first.equals(rectPair.second);
        }
    }

    /**
     * Clears the rects when reusing them. The pair is shared within a thread, so callers must not
     * hold it across calls.
     */
    public static Pair<Rect, Rect> obtainRectPair() {
        Pair<Rect, Rect> rectPair = rectPairCache.get();
        if (rectPair == null) {
            rectPair = new Pair<>(new Rect(), new Rect());
            rectPairCache.set(rectPair);
        } else {
            rectPair.first.setEmpty();
            rectPair.second.setEmpty();
        }

        return rectPair;
    }
}
