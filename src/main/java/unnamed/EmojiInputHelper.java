/*
 * Removes emoji spans as whole units when the user deletes next to them, and finds emoji sequences
 * in text so they can be marked with spans. The static delete helpers read the selection from an
 * Editable, look for MetadataSpan objects at or around the cursor, and delete each matched span's
 * full range. applyEmojiSpans feeds the text, one code point at a time, into an EmojiMatcher that
 * walks the EmojiTrie. It wraps each completed match in a span from the SpanFactory unless
 * GlyphChecker finds that the system font can already draw it. CodePointOffsets turns code-point
 * counts into char offsets without splitting surrogate pairs.
 */
package unnamed;

import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.inputmethod.InputConnection;

import java.util.Arrays;

public final class EmojiInputHelper {

    /**
     * Deletes a whole span at the cursor, so one keypress removes a multi-char emoji. When
     * alreadyRemovedNewChar is false (backspace), a span ending at the cursor matches; when it is
     * true (forward delete), a span starting there matches; a cursor strictly inside a span
     * matches in both cases. Example: span [4,6), cursor 6, false: deleteAtEndOfSpan is true and
     * chars 4 to 5 are deleted. Returns false, leaving the key to default handling, on meta keys,
     * a range selection or no span.
     */
    public static boolean deleteEmojiSpanAt(Editable content, KeyEvent event, boolean alreadyRemovedNewChar) {
        if (hasMetaModifiers(event))
            return false;

        int selStart = Selection.getSelectionStart(content);
        int selEnd = Selection.getSelectionEnd(content);
        boolean hasActiveSelection = isRangeSelection(selStart, selEnd);

        // Range selections and an unknown cursor (-1) are left to the normal delete.
        if (hasActiveSelection)
            return false;

        // With selStart equal to selEnd the query range is empty, which also returns spans that
        // only touch the cursor, not just ones containing it.
        MetadataSpan[] metadataSpans = content.getSpans(selStart, selEnd, MetadataSpan.class);

        if (metadataSpans == null || metadataSpans.length <= 0)
            return false;

        for (MetadataSpan metadataSpan : metadataSpans) {
            int emojiSpanStart = content.getSpanStart(metadataSpan);
            int emojiSpanEnd = content.getSpanEnd(metadataSpan);

            boolean deleteAtStartOfSpan = emojiSpanStart == selStart && alreadyRemovedNewChar;
            boolean deleteAtEndOfSpan = emojiSpanEnd == selStart && !alreadyRemovedNewChar;
            boolean deleteInsideOfSpan = selStart > emojiSpanStart && selStart < emojiSpanEnd;

            // Only the first matching span is deleted; the method returns right after it.
            if (deleteAtStartOfSpan || deleteAtEndOfSpan || deleteInsideOfSpan) {
                content.delete(emojiSpanStart, emojiSpanEnd);
                return true;
            }
        }
        return false;
    }

    /**
     * Handles a deleteSurroundingText request. It widens the requested range around the cursor to
     * cover every emoji span it overlaps and deletes that in one batch edit; with inCodePoints the
     * lengths count code points, otherwise chars. Example: cursor 5, beforeLength 1, afterLength
     * 0, span [3,5): the range [4,5) is widened to [3,5). Returns false, so the caller does its
     * usual deletion, for bad arguments, a range selection, a split surrogate pair or no
     * overlapping span.
     */
    public static boolean deleteSurroundingEmoji(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
        if (editable == null || inputConnection == null || beforeLength < 0 || afterLength < 0)
            return false;

        int selStart = Selection.getSelectionStart(editable);
        int selEnd = Selection.getSelectionEnd(editable);
        boolean hasActiveSelection = isRangeSelection(selStart, selEnd);

        if (hasActiveSelection)
            return false;

        int start;
        int end;
        if (inCodePoints) {
            start = CodePointOffsets.previousCodePointOffset(editable, selStart, Math.max(beforeLength, 0));
            end = CodePointOffsets.nextCodePointOffset(editable, selEnd, Math.max(afterLength, 0));

            // -1 from either helper means the offset was out of range or the walk would split a
            // surrogate pair.
            if (start == -1 || end == -1)
                return false;
        } else {
            // Char counts are clamped to the text bounds instead of failing.
            start = Math.max(selStart - beforeLength, 0);
            end = Math.min(selEnd + afterLength, editable.length());
        }

        MetadataSpan[] metadataSpans = editable.getSpans(start, end, MetadataSpan.class);

        if (metadataSpans == null || metadataSpans.length <= 0)
            return false;

        for (MetadataSpan metadataSpan : metadataSpans) {
            int emojiSpanStart = editable.getSpanStart(metadataSpan);
            int emojiSpanEnd = editable.getSpanEnd(metadataSpan);
            // Grow the range to each whole span so no emoji is left half deleted.
            start = Math.min(emojiSpanStart, start);
            end = Math.max(emojiSpanEnd, end);
        }

        start = Math.max(start, 0);
        end = Math.min(end, editable.length());

        // beginBatchEdit and endBatchEdit must stay paired so the input method sees the deletion
        // as one change.
        inputConnection.beginBatchEdit();
        editable.delete(start, end);
        inputConnection.endBatchEdit();
        return true;
    }

    public static boolean hasMetaModifiers(KeyEvent keyEvent) {
        return !KeyEvent.metaStateHasNoModifiers(keyEvent.getMetaState());
    }

    /**
     * Entry point for key presses: DEL runs the backspace mode and FORWARD_DEL the forward mode,
     * and any other key is not handled. After a span is deleted, adjustMetaAfterKeypress clears
     * one-shot meta states, as a normally consumed key would.
     */
    public static boolean handleDeleteKey(Editable editable, int keyCode, KeyEvent keyEvent) {
        boolean result;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DEL:
                result = deleteEmojiSpanAt(editable, keyEvent, false);
                break;
            case KeyEvent.KEYCODE_FORWARD_DEL:
                result = deleteEmojiSpanAt(editable, keyEvent, true);
                break;
            default:
                return false;
        }

        if (result) {
            MetaKeyKeyListener.adjustMetaAfterKeypress(editable);
            return true;
        }

        return false;
    }

    public static boolean isRangeSelection(int selStart, int selEnd) {
        // Selection reports -1 when there is no selection; that case counts as a range so callers
        // back off.
        return selStart == -1 || selEnd == -1 || selStart != selEnd;
    }

    /**
     * Passed to each new EmojiMatcher, which binary-searches it, so it must be sorted.
     */
    public final int[] exceptionCodePoints;
    public final boolean strictMode;
    public final SpanFactory spanFactory;
    public final EmojiTrie emojiTrie;
    /**
     * Used by canRenderEmoji to test whether the font already draws a matched sequence.
     */
    public GlyphChecker glyphChecker = new GlyphChecker();

    public EmojiInputHelper(EmojiTrie emojiTrie, SpanFactory spanFactory, boolean strictMode, int[] exceptionCodePoints) {
        this.spanFactory = spanFactory;
        this.emojiTrie = emojiTrie;
        this.strictMode = strictMode;
        this.exceptionCodePoints = exceptionCodePoints;
    }

    /**
     * Adds emoji spans to [start,end) of input and returns the spanned text. A Spannable input is
     * changed in place, and a Spanned input holding MetadataSpan boundaries in range is copied
     * first. Otherwise a SpannableString copy is made only at the first match, and the input
     * itself is returned when nothing matched. maxEmojiCount caps spans over the whole text, and
     * replaceAll also spans emoji the font already draws.
     */
    public CharSequence applyEmojiSpans(CharSequence input, int start, int end, int maxEmojiCount, boolean replaceAll) {
        // If we can edit text directly, then use that on the input, otherwise create a copy
        Spannable workingSequence = null;
        boolean isEditCapable = input instanceof Lockable;

        // A Lockable input stays locked for the whole call and is unlocked in finally, even on an
        // early return or an exception.
        if (isEditCapable) ((Lockable) input).lock();
        try {
            if (isEditCapable || input instanceof Spannable) {
                workingSequence = (Spannable) input;
            } else if (input instanceof Spanned) {
                Spanned spanned = (Spanned) input;
                // nextSpanTransition returns end+1 when no MetadataSpan starts or ends in
                // (start-1, end+1), so a copy is made only when existing spans may need removing.
                if (spanned.nextSpanTransition(start - 1, end + 1, MetadataSpan.class) <= end) {
                    workingSequence = new SpannableString(input);
                }
            }

            // remove all emoji spans in range
            if (workingSequence != null) {
                MetadataSpan[] metadataSpans = workingSequence.getSpans(start, end, MetadataSpan.class);
                if (metadataSpans != null && metadataSpans.length > 0) {
                    for (MetadataSpan span : metadataSpans) {
                        int spanStart = workingSequence.getSpanStart(span);
                        int spanEnd = workingSequence.getSpanEnd(span);

                        // Spans beginning exactly at end are not removed; the range below still
                        // grows to each span's end.
                        if (spanStart != end) {
                            workingSequence.removeSpan(span);
                        }

                        // expand the range so that any emoji span intersecting with this range is fully included.
                        start = Math.min(spanStart, start);
                        end = Math.max(spanEnd, end);
                    }
                }
            }

            // nothing to process
            if (start == end || start >= input.length()) {
                return input;
            }

            // limit the number of Spans we want to create.
            if (maxEmojiCount != Integer.MAX_VALUE && workingSequence != null) {
                // The cap counts spans already in the text: with maxEmojiCount 5 and 2 existing
                // spans, at most 3 are added. Integer.MAX_VALUE means no cap.
                maxEmojiCount -= workingSequence.getSpans(0, workingSequence.length(), MetadataSpan.class).length;
            }

            int addedCount = 0;
            EmojiMatcher emojiMatcher = new EmojiMatcher(emojiTrie.getRoot(), strictMode, exceptionCodePoints);

            // cursor marks where the current candidate begins and i the next code point to feed,
            // so the candidate is [cursor, i); codePointAt is safe because start is below the
            // length here.
            int cursor = start;
            int codePoint = Character.codePointAt(input, cursor);
            CharSequence output = workingSequence;
            int i = cursor;
            while (i < end && addedCount < maxEmojiCount) {
                switch (emojiMatcher.advance(codePoint)) {
                    // Action 1: no emoji starts at cursor, so step one code point past it and
                    // restart there; a longer candidate that failed is rescanned from its second
                    // code point.
                    case 1:
                        cursor += Character.charCount(Character.codePointAt(input, cursor));
                        if (cursor < end)
                            codePoint = Character.codePointAt(input, cursor);
                        i = cursor;
                        break;
                    // Action 2: the matcher took codePoint, so the candidate grows by it.
                    case 2:
                        i += Character.charCount(codePoint);
                        if (i < end)
                            codePoint = Character.codePointAt(input, i);
                        break;
                    // Action 3: [cursor, i) is a complete emoji. The code point at i ended the
                    // match and was not consumed, so codePoint is left unchanged and the reset
                    // matcher reads it again on the next pass.
                    case 3:
                        // if the character at cursor is already supported, then we won't create another
                        if (!replaceAll && canRenderEmoji(input, cursor, i, emojiMatcher.getMatchMetadata())) {
                            cursor = i;
                            break;
                        }

                        // match found
                        if (output == null) {
                            // First match with no working copy yet: the text is copied only now,
                            // so input without matches is not copied on this path.
                            output = workingSequence = new SpannableString(input);
                        }

                        setEmojiSpan(workingSequence, emojiMatcher.getMatchMetadata(), cursor, i);
                        ++addedCount;
                        cursor = i;
                        break;
                }
            }

            // if we can potentially add more, and we have a pending match
            if (emojiMatcher.hasPendingMatch() && addedCount < maxEmojiCount && (
                    // if the character at cursor is already supported, then we won't create another
                    replaceAll || !canRenderEmoji(input, cursor, i, emojiMatcher.getCurrentMetadata()))) {

                // An emoji that runs to the end of the range is never closed inside the loop,
                // because no later code point ends it; getCurrentMetadata is used since
                // pendingMatch was not set for it.
                if (output == null) {
                    output = workingSequence = new SpannableString(input);
                }

                setEmojiSpan(workingSequence, emojiMatcher.getCurrentMetadata(), cursor, i);
            }

            if (output == null) {
                output = input;
            }
            return output;
        } finally {
            if (isEditCapable) ((Lockable) input).unlock();
        }
    }

    /**
     * EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the span.
     */
    public final void setEmojiSpan(Spannable spannable, EmojiMetadata emojiID, int start, int end) {
        spannable.setSpan(spanFactory.createSpan(emojiID), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * True when the system font can already draw [start,end) for this metadata. Below API 23, an
     * emoji added in a later SDK is reported as not drawable without measuring. Otherwise the
     * glyph check result is stored on the metadata, so later calls for the same emoji reuse it.
     */
    public final boolean canRenderEmoji(CharSequence charSequence, int start, int end, EmojiMetadata metadata) {
        if (Build.VERSION.SDK_INT < 23 && metadata.getSdkAdded() > Build.VERSION.SDK_INT)
            return false;

        // 0: glyph support not checked yet
        if (metadata.getHasGlyph() == 0) {
            metadata.setHasGlyph(glyphChecker.hasGlyph(charSequence, start, end));
        }
        // 2: the glyph exists
        return metadata.getHasGlyph() == 2;
    }

    /**
     * Measures glyph support with its own TextPaint at size 10.
     */
    public static class GlyphChecker {
        /**
         * One builder per thread, so concurrent checks never share a buffer and a call does not
         * allocate a new one.
         */
        public static final ThreadLocal<StringBuilder> builderCache = new ThreadLocal<>();

        public final TextPaint textPaint;

        public GlyphChecker() {
            textPaint = new TextPaint();
            textPaint.setTextSize(10.0f);
        }

        public boolean hasGlyph(CharSequence charSequence, int start, int end) {
            StringBuilder builder = GlyphChecker.getBuilder();
            builder.setLength(0); // make sure we need to clean the string before start appending.

            // Copies char by char so any CharSequence, spanned or not, can be tested as a plain
            // String.
            while (start < end) {
                builder.append(charSequence.charAt(start));
                start++;
            }
            return GlyphSupport.hasGlyph(textPaint, builder.toString());
        }

        public static StringBuilder getBuilder() {
            if (GlyphChecker.builderCache.get() == null) {
                GlyphChecker.builderCache.set(new StringBuilder());
            }
            return GlyphChecker.builderCache.get();
        }
    }

    // Offsets moved by a number of code points; -1 for invalid input or broken surrogate pairs.
    public static final class CodePointOffsets {
        /**
         * Walks back codePointCount code points from offset, counting a high and low surrogate
         * pair as one. Example: 'a' then a pair at indices 1 to 2, offset 3, count 1: index 2 is
         * low (flag set), index 1 is high, the count reaches 0 and the result is 1. Hitting the
         * start returns 0 even if fewer code points existed, or -1 if it stops between a pair.
         */
        public static int previousCodePointOffset(CharSequence input, int offset, int codePointCount) {
            final int inputLen = input.length();
            if (offset < 0 || inputLen < offset) {
                return -1;
            }

            if (codePointCount < 0) {
                return -1;
            }

            int codePointsSeen = codePointCount;

            boolean endsWithSurrogateChar = false;
            while (true) {
                if (codePointsSeen == 0) {
                    return offset;
                }
                offset--;
                if (offset < 0) {
                    if (endsWithSurrogateChar) {
                        return -1;
                    }
                    return 0;
                }

                char c = input.charAt(offset);
                if (endsWithSurrogateChar) {
                    if (!Character.isHighSurrogate(c)) {
                        return -1;
                    }

                    endsWithSurrogateChar = false;
                    codePointsSeen--;
                    continue;
                }

                if (!Character.isSurrogate(c)) {
                    endsWithSurrogateChar = false;
                    codePointsSeen--;
                    continue;
                }

                // A high surrogate with no low half after it is broken.
                if (Character.isHighSurrogate(c)) {
                    return -1;
                }
                endsWithSurrogateChar = true;
            }
        }

        /**
         * Same walk forwards. Example: a pair at indices 0 to 1 then 'b', offset 0, count 1: index
         * 0 is high (flag set, offset 1), index 1 is low, the count reaches 0 and the result is 2.
         * Reaching the end returns the length unless a pair is left open.
         */
        public static int nextCodePointOffset(CharSequence input, int offset, int codePointCount) {
            final int inputLen = input.length();
            if (offset < 0 || inputLen < offset) {
                return -1;
            }

            if (codePointCount < 0) {
                return -1;
            }

            int codePointsSeen = codePointCount;

            boolean startsWithSurrogateChar = false;
            while (true) {
                if (codePointsSeen == 0) {
                    return offset;
                }
                if (offset >= inputLen) {
                    if (startsWithSurrogateChar) {
                        return -1;
                    }
                    break;
                }

                char c = input.charAt(offset);
                if (startsWithSurrogateChar) {
                    if (!Character.isLowSurrogate(c)) {
                        return -1;
                    }

                    startsWithSurrogateChar = false;
                    codePointsSeen--;
                    offset++;
                    continue;
                }

                if (!Character.isSurrogate(c)) {
                    startsWithSurrogateChar = false;
                    codePointsSeen--;
                    offset++;
                    continue;
                }

                // A low surrogate with no high half before it is broken.
                if (Character.isLowSurrogate(c)) {
                    return -1;
                }
                offset++;
                startsWithSurrogateChar = true;
            }

            return offset;
        }
    }

    /**
     * State machine that processes the text input and outputs found emoji metadata.
     */
    public static final class EmojiMatcher {

        /**
         * U+FE0F (VS16) requests emoji presentation of the preceding character.
         */
        public static boolean isVariationSelector16(int codePoint) {
            return codePoint == 0xFE0F;
        }

        /**
         * U+FE0E (VS15) requests text presentation of the preceding character.
         */
        public static boolean isVariationSelector15(int codePoint) {
            return codePoint == 0xFE0E;
        }

        /**
         * This is a pointer to the top level trie node.
         */
        public final EmojiTrie.TrieNode rootNode;

        /**
         * This is a pointer to the node that we are currently processing.
         */
        public EmojiTrie.TrieNode currentNode;

        /**
         * Node of the last completed match.
         */
        public EmojiTrie.TrieNode pendingMatch;

        /**
         * Previously processed code point.
         */
        public int lastCodePoint;

        /**
         * Count of code points that were matched.
         */
        public int matchLength;

        /**
         * State of the processing: 1 when not started, 2 while walking the trie.
         */
        public int state;

        public final boolean strictMode;

        /**
         * Sorted code points that strict mode does not apply to.
         */
        public final int[] exceptionCodePoints;

        /**
         * Create a new EmojiMatcher from a Trie node.
         *
         * @param rootNode            Root node of the Emoji trie
         * @param exceptionCodePoints sorted code points excluded from strict mode
         */
        public EmojiMatcher(EmojiTrie.TrieNode rootNode, boolean strictMode,
                     int[] exceptionCodePoints) {
            this.state = 1;
            this.rootNode = rootNode;
            this.currentNode = rootNode;
            this.strictMode = strictMode;
            this.exceptionCodePoints = exceptionCodePoints;
        }

        /**
         * Process next code point and change state.
         *
         * @param codePoint code point to process
         * @return 1 to move past the current code point, 2 to keep extending the match,
         * 3 when a match is complete
         */
        public int advance(int codePoint) {
            EmojiTrie.TrieNode node = currentNode.getChild(codePoint);
            final int metadataAction;
            if (state == 2) {

                if (node != null) {
                    currentNode = node;
                    metadataAction = 2;
                    matchLength++;
                } else if (isVariationSelector15(codePoint)) {
                    metadataAction = reset();
                } else if (isVariationSelector16(codePoint)) {
                    metadataAction = 2;
                } else if (currentNode.getMetadata() != null) {
                    if (matchLength == 1) {
                        // canEmitMatch reads lastCodePoint, which still holds the previous code
                        // point because it is updated only at the end. Example: X, VS16, 'a' where
                        // only X has metadata: at 'a' lastCodePoint is VS16, so the match is
                        // emitted.
                        if (canEmitMatch()) {
                            pendingMatch = currentNode;
                            // Reset before returning so the caller can feed the same code point to
                            // a fresh walk.
                            reset();
                            metadataAction = 3;
                        } else {
                            metadataAction = reset();
                        }
                    } else {
                        pendingMatch = currentNode;
                        reset();
                        metadataAction = 3;
                    }
                } else {
                    metadataAction = reset();
                }
            } else {
                if (node == null) {
                    metadataAction = reset();
                } else {
                    state = 2;
                    currentNode = node;
                    matchLength = 1;
                    metadataAction = 2;
                }
            }
            // Recorded last, after canEmitMatch has used the previous value.
            lastCodePoint = codePoint;
            return metadataAction;
        }

        public EmojiMetadata getCurrentMetadata() {
            return currentNode.getMetadata();
        }

        public EmojiMetadata getMatchMetadata() {
            return pendingMatch.getMetadata();
        }

        public boolean hasPendingMatch() {
            // Applies the same rule as a completed match; state 2 means a walk is in progress at
            // the end of input.
            return state == 2 && currentNode.getMetadata() != null
                    && (matchLength > 1 || canEmitMatch());
        }

        /**
         * Returns 1 so callers can pass the restart action straight back.
         */
        public final int reset() {
            state = 1;
            currentNode = rootNode;
            matchLength = 0;
            return 1;
        }

        /**
         * Decides whether a single code point may be spanned. In strict mode with no exception
         * list, every one qualifies. Outside strict mode, when isDefaultEmoji() is false, only a preceding VS16
         * allows it.
         */
        public final boolean canEmitMatch() {
            if (currentNode.getMetadata().isDefaultEmoji()) {
                return true;
            }
            // The last code point was VS16.
            if (isVariationSelector16(lastCodePoint)) {
                return true;
            }

            // In strict mode, only code points outside the exception list match.
            if (strictMode) {
                if (exceptionCodePoints == null) {
                    return true;
                }
                // Only the first code point of the sequence is compared; binarySearch needs the
                // sorted array and returns a negative number when it is absent.
                int codePoint = currentNode.getMetadata().getCodepointAt(0);
                // if the code point is not an exception.
                return Arrays.binarySearch(exceptionCodePoints, codePoint) < 0;
            }
            return false;
        }
    }
}
