package unnamed;

/**
 * Metadata attached to an {@link EventInfo}.
 */
public final class EventMetadata extends GeneratedMessage<EventMetadata, EventMetadata.Builder> implements HasDescriptor {
    public static final EventMetadata DEFAULT_INSTANCE = new EventMetadata();

    static {
        GeneratedMessage.registerDefaultInstance(EventMetadata.class, DEFAULT_INSTANCE);
    }

    public static EventMetadata getDefaultInstance() {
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
                return new EventMetadata();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static final class Builder extends AbstractMessageBuilder<EventMetadata, Builder> {
        /**
         * The marker only tells this constructor apart; it is not used.
         */
        public Builder(ProtoMethodSwitchMap marker) {
            super(DEFAULT_INSTANCE);
        }
    }
}
