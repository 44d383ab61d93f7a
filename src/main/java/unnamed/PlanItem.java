package unnamed;

/**
 * One plan entry of a {@link PlanListMessage}.
 */
public final class PlanItem extends GeneratedMessage<PlanItem, PlanItem.Builder> implements HasDescriptor {
    public static final PlanItem DEFAULT_INSTANCE = new PlanItem();

    static {
        GeneratedMessage.registerDefaultInstance(PlanItem.class, DEFAULT_INSTANCE);
    }

    public static PlanItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[] {});
            case 3:
                return new PlanItem();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static final class Builder extends AbstractMessageBuilder<PlanItem, Builder> {
        /**
         * The marker only tells this constructor apart; it is not used.
         */
        public Builder(ProtoMethodSwitchMap marker) {
            super(DEFAULT_INSTANCE);
        }
    }
}
