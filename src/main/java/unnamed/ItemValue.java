package unnamed;

/**
 * One item of an {@link IdListMessage}.
 */
public final class ItemValue extends GeneratedMessage<ItemValue, ItemValue.Builder> implements HasDescriptor {
    public static final ItemValue DEFAULT_INSTANCE = new ItemValue();

    static {
        GeneratedMessage.registerDefaultInstance(ItemValue.class, DEFAULT_INSTANCE);
    }

    public static ItemValue getDefaultInstance() {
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
                return new ItemValue();
            case 4:
                return new Builder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    public static final class Builder extends AbstractMessageBuilder<ItemValue, Builder> {
        /**
         * The marker only tells this constructor apart; it is not used.
         */
        public Builder(ProtoMethodSwitchMap marker) {
            super(DEFAULT_INSTANCE);
        }
    }
}
