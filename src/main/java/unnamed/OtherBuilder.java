package unnamed;

/**
 * Builder for {@link OtherMessage}.
 */
public final class OtherBuilder extends AbstractMessageBuilder<OtherMessage, OtherBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public OtherBuilder(ProtoMethodSwitchMap marker) {
        super(OtherMessage.getDefaultInstance());
    }
}
