/*
 * Message with a price, a name, a description, an enabled flag, an int type, a bit field and a
 * nested list of messages of its own type; one default instance is registered statically and
 * handed out by getDefaultInstance and by dynamicMethod.
 */
package unnamed;

public final class AccountInfoMessage extends GeneratedMessage<AccountInfoMessage, AccountInfoBuilder> implements HasDescriptor {
    public static final AccountInfoMessage defaultInstance = new AccountInfoMessage();

    public AccountInfoMessage() {
        // Strings start empty and the list starts as the empty proto list, so no field is null
        // after construction.
        this.children = GeneratedMessage.emptyProtoList();
        this.name = "";
        this.description = "";
    }

    public int bitField;
    public double price;
    public ProtoList<AccountInfoMessage> children;
    public String name;
    public String description;
    public boolean enabled;
    public int type;

    static {
        GeneratedMessage.registerDefaultInstance(AccountInfoMessage.class, defaultInstance);
    }

    public static AccountInfoMessage getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // The selector is shifted by one: 1 yields byte 1, 3 the message info, 4 a new message, 5
        // a builder and 6 the default instance, while 2 and any other value give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] info = new Object[]{ "", "", ProvisionType.getValueMap(), "", AccountInfoMessage.class, "", "", "", "" };
                return GeneratedMessage.newMessageInfo(defaultInstance, "", info);
            case 3:
                return new AccountInfoMessage();
            case 4:
                return new AccountInfoBuilder(null);
            case 5:
                return defaultInstance;
            default:
                return null;
        }
    }
}
