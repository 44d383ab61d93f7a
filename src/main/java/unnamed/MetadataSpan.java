/*
 * A replacement span that scales an EmojiMetadata glyph to the paint's font. getSize derives a
 * ratio from the font height over the metadata height and stores the scaled width. It also copies
 * the paint's vertical metrics into the caller's object, so the line keeps the font's height.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.core.util.Preconditions;

public abstract class MetadataSpan extends ReplacementSpan {
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    /**
     * Holds -1 until getSize first runs; getComputedSize returns the cached value.
     */
    public short width = -1;
    public float ratio = 1.0f;

    public MetadataSpan(EmojiMetadata emojiMetadata) {
        Preconditions.checkNotNull(emojiMetadata, "metadata cannot be null");
        this.metadata = emojiMetadata;
    }

    public final EmojiMetadata getMetadata() {
        return this.metadata;
    }

    public final int getComputedSize() {
        return this.width;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Paint.FontMetricsInt currentMetrics = this.fontMetrics;
        paint.getFontMetricsInt(currentMetrics);
        float abs = Math.abs(currentMetrics.descent - currentMetrics.ascent);
        EmojiMetadata emojiMetadata = this.metadata;
        // Ascent -40 and descent 10 give height 50. With metadata 100 high and 120 wide, the ratio
        // is 0.5 and the width is 60.
        this.ratio = (abs * 1.0f) / emojiMetadata.getHeight();
        emojiMetadata.getHeight();
        float scaledWidth = emojiMetadata.getWidth() * this.ratio;
        // The short cast truncates, so 59.9 becomes 59.
        this.width = (short) scaledWidth;
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = currentMetrics.ascent;
            fontMetricsInt.descent = currentMetrics.descent;
            fontMetricsInt.top = currentMetrics.top;
            fontMetricsInt.bottom = currentMetrics.bottom;
        }
        return this.width;
    }
}
