package unnamed;

/**
 * Builder for {@link PlanListMessage}.
 */
public final class PlanListBuilder extends AbstractMessageBuilder<PlanListMessage, PlanListBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public PlanListBuilder(ProtoMethodSwitchMap marker) {
        super(PlanListMessage.getDefaultInstance());
    }
}
