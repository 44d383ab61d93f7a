package unnamed;

/**
 * Makes the span that draws one emoji.
 */
public interface SpanFactory {
    MetadataSpan createSpan(EmojiMetadata metadata);
}
