package unnamed;

/**
 * The message {@link CustomMessageBuilder} builds.
 */
public final class CustomMessage extends GeneratedMessage<CustomMessage, CustomMessageBuilder> implements HasDescriptor {
    public static final CustomMessage DEFAULT_INSTANCE = new CustomMessage();

    static {
        GeneratedMessage.registerDefaultInstance(CustomMessage.class, DEFAULT_INSTANCE);
    }

    public static CustomMessage getDefaultInstance() {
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
                return new CustomMessage();
            case 4:
                return new CustomMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
