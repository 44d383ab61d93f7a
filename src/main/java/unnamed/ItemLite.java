package unnamed;

/**
 * Builder for {@link ProtoOptions}.
 */
public final class ItemLite extends AbstractMessageBuilder<ProtoOptions, ItemLite> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public ItemLite(ProtoMethodSwitchMap marker) {
        super(ProtoOptions.getDefaultInstance());
    }
}
