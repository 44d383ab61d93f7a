/*
 * Builds a trie of emoji codepoint sequences from a flatbuffer metadata list read out of a
 * ByteBuffer. The constructor creates the root, sizes a char buffer, then walks every metadata
 * entry. For each entry it writes the codepoint into the buffer and inserts the entry's sequence
 * through addEmoji, which recurses down TrieNode.put. Nodes are keyed by codepoint, and a node
 * whose metadata is set ends a complete sequence.
 */
package unnamed;

import android.graphics.Typeface;
import android.util.SparseArray;

import androidx.core.util.Preconditions;
import androidx.emoji2.text.flatbuffer.MetadataList;

import java.io.IOException;
import java.nio.ByteBuffer;

public final class EmojiTrie {

    public final Typeface typeface;

    public final MetadataList metadataList;

    public final TrieNode root;

    public final char[] chars;

    public static EmojiTrie create(Typeface typeface, ByteBuffer byteBuffer) throws IOException {
        return new EmojiTrie(typeface, MetadataListReader.read(byteBuffer));
    }

    public EmojiTrie(Typeface typeface, MetadataList metadataList) {
        this.typeface = typeface;
        this.metadataList = metadataList;
        // The root holds every first codepoint, so it starts with room for 1024 children. Deeper
        // nodes start at 1 and grow as needed.
        this.root = new TrieNode(1024);
        // Two chars per entry so any codepoint fits. Character.toChars writes one char for a BMP
        // codepoint and a surrogate pair for a supplementary one: U+1F600 fills both slots, while
        // U+263A leaves the second slot at 0.
        this.chars = new char[this.metadataList.listLength()*2];
        // This runs last because each EmojiMetadata is built with this, so the buffer and the
        // metadata list must already be assigned.
        initialize(metadataList);
    }

    public MetadataList getMetadataList() {
        return metadataList;
    }

    public int getMetadataCount() {
        return metadataList.listLength();
    }

    public TrieNode getRoot() {
        return root;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public final void initialize(MetadataList metadataList) {
        final int size = metadataList.listLength();
        for (int i = 0; i < size; i++) {
            final EmojiMetadata emoji = new EmojiMetadata(this, i);
            Character.toChars(emoji.getCodepoint(), chars, i * 2);
            addEmoji(emoji);
        }
    }

    public char[] getChars() {
        return this.chars;
    }

    /**
     * Inserts the codepoints of the given metadata as a path from the root; the node at the
     * last codepoint keeps the metadata.
     *
     * @param emoji metadata to be inserted
     */
    public void addEmoji(EmojiMetadata emoji) {
        Preconditions.checkNotNull(emoji, "emoji metadata cannot be null");
        Preconditions.checkArgument(emoji.getLength() > 0, "invalid metadata codepoint length");

        root.put(emoji, 0, emoji.getLength() - 1);
    }
    /**
     * The node in the trie structure.
     */
    public static class TrieNode {

        public final SparseArray<TrieNode> children;

        public EmojiMetadata metadata;

        public TrieNode() {
            this(1);
        }

        public TrieNode(int initialChildrenCount) {
            this.children = new SparseArray<>(initialChildrenCount);
        }

        public TrieNode getChild(int codePoint) {
            return children == null ? null : children.get(codePoint);
        }

        public final EmojiMetadata getMetadata() {
            return metadata;
        }

        /**
         * Recursion trace: for codepoints [a, b], put(0,1) creates or reuses child a and recurses
         * with put(1,1). That call creates child b and stores the metadata there. Shared prefixes
         * reuse nodes, and a repeated sequence overwrites the earlier metadata.
         */
        public void put(EmojiMetadata emoji, int start, int end) {
            TrieNode node = getChild(emoji.getCodepointAt(start));
            if (node == null) {
                node = new EmojiTrie.TrieNode();
                children.put(emoji.getCodepointAt(start), node);
            }

            if (end > start) {
                node.put(emoji, start + 1, end);
            } else {
                node.metadata = emoji;
            }
        }
    }
}
