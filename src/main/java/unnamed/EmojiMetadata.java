package unnamed;

import androidx.emoji2.text.flatbuffer.MetadataItem;

/**
 * One emoji of an {@link EmojiTrie}: its code points, its glyph id in the emoji font, its size,
 * and whether the system font can already draw it.
 */
public class EmojiMetadata {
    public static final int HAS_GLYPH_UNKNOWN = 0;
    public static final int HAS_GLYPH_ABSENT = 1;
    public static final int HAS_GLYPH_EXISTS = 2;

    /** Reused per thread; each read points it at this emoji's entry first. */
    public static final ThreadLocal<MetadataItem> metadataItem = new ThreadLocal<>();

    public final int index;
    public final EmojiTrie trie;
    public volatile int hasGlyph = HAS_GLYPH_UNKNOWN;

    public EmojiMetadata(EmojiTrie trie, int index) {
        this.trie = trie;
        this.index = index;
    }

    public final MetadataItem getMetadataItem() {
        MetadataItem result = metadataItem.get();
        if (result == null) {
            result = new MetadataItem();
            metadataItem.set(result);
        }
        trie.getMetadataList().list(result, index);
        return result;
    }

    /** The code point of this emoji's glyph in the emoji font. */
    public int getCodepoint() {
        return getMetadataItem().id();
    }

    public short getWidth() {
        return getMetadataItem().width();
    }

    public short getHeight() {
        return getMetadataItem().height();
    }

    /** The SDK level whose system font first has this emoji. */
    public short getSdkAdded() {
        return getMetadataItem().sdkAdded();
    }

    public int getHasGlyph() {
        return hasGlyph;
    }

    public void setHasGlyph(boolean hasGlyph) {
        this.hasGlyph = hasGlyph ? HAS_GLYPH_EXISTS : HAS_GLYPH_ABSENT;
    }

    /** True when the sequence shows as emoji without a variation selector. */
    public boolean isDefaultEmoji() {
        return getMetadataItem().emojiStyle();
    }

    public int getCodepointAt(int index) {
        return getMetadataItem().codepoints(index);
    }

    /** The number of code points in the sequence. */
    public int getLength() {
        return getMetadataItem().codepointsLength();
    }
}
