package unnamed;

/**
 * Builder for {@link SearchPatternOptions}.
 */
public final class MessageBuilder extends AbstractMessageBuilder<SearchPatternOptions, MessageBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public MessageBuilder(ProtoMethodSwitchMap marker) {
        super(SearchPatternOptions.getDefaultInstance());
    }
}
