package unnamed;

/**
 * One entry of a {@link UsageInfo}.
 */
public final class OtherMessage extends GeneratedMessage<OtherMessage, OtherBuilder> implements HasDescriptor {
    public static final OtherMessage DEFAULT_INSTANCE = new OtherMessage();

    static {
        GeneratedMessage.registerDefaultInstance(OtherMessage.class, DEFAULT_INSTANCE);
    }

    public static OtherMessage getDefaultInstance() {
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
                return new OtherMessage();
            case 4:
                return new OtherBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
