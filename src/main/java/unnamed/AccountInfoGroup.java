/*
 * Message type holding a string, a bit field and a repeated list of AccountInfoMessage items.
 * getDefaultInstance returns the one instance that the static initializer creates and registers
 * with GeneratedMessage. dynamicMethod answers integer-coded requests for metadata, new instances
 * and builders.
 */
package unnamed;

public final class AccountInfoGroup extends GeneratedMessage<AccountInfoGroup, AccountInfoGroupBuilder> implements
                HasDescriptor {
    public static final AccountInfoGroup DEFAULT_INSTANCE;
    public String stringField_ = "";
    public int bitField0_;
    public ProtoList<AccountInfoMessage> item_ = GeneratedMessage.emptyProtoList();
    public static AccountInfoGroup getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Dispatch is on i - 1, so i = 1 reaches case 0 and returns byte 1. i = 4 builds a new
        // empty message, i = 5 a new builder and i = 6 returns the shared default; any other value
        // yields null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[]{"", "", "", AccountInfoMessage.class};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case 3:
                return new AccountInfoGroup();
            case 4:
                return new AccountInfoGroupBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        AccountInfoGroup accountInfoGroup = new AccountInfoGroup();
        DEFAULT_INSTANCE = accountInfoGroup;
        GeneratedMessage.registerDefaultInstance(AccountInfoGroup.class, accountInfoGroup);
    }
}
