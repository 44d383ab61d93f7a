package unnamed;

/**
 * The nested message of a {@link ProtoOptions}; absent means the default instance.
 */
public final class ProtoNested extends GeneratedMessage<ProtoNested, ProtoNested.Builder> implements HasDescriptor {
    public static final ProtoNested DEFAULT_INSTANCE = new ProtoNested();

    static {
        GeneratedMessage.registerDefaultInstance(ProtoNested.class, DEFAULT_INSTANCE);
    }

    public static ProtoNested getDefaultInstance() {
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
                return new ProtoNested();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static final class Builder extends AbstractMessageBuilder<ProtoNested, Builder> {
        /**
         * The marker only tells this constructor apart; it is not used.
         */
        public Builder(ProtoMethodSwitchMap marker) {
            super(DEFAULT_INSTANCE);
        }
    }
}
