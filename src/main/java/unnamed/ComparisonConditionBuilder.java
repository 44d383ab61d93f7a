package unnamed;

/**
 * Builder for {@link ComparisonCondition}.
 */
public final class ComparisonConditionBuilder extends AbstractMessageBuilder<ComparisonCondition, ComparisonConditionBuilder> implements HasDescriptor {
    /**
     * The marker only tells this constructor apart; it is not used.
     */
    public ComparisonConditionBuilder(ProtoMethodSwitchMap marker) {
        super(ComparisonCondition.getDefaultInstance());
    }
}
