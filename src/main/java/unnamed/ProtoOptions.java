/*
 * Lite message holding a level, a label, three boolean flags and a nested message, with field
 * presence tracked as bits in bitField. Static initialization creates one default instance and
 * registers it with GeneratedMessage; getDefaultInstance and newBuilder depend on it.
 * dynamicMethod answers the runtime's numbered requests for schema info, new instances, builders
 * and the default instance.
 */
package unnamed;

public final class ProtoOptions extends GeneratedMessage<ProtoOptions, ItemLite> implements HasDescriptor {

    public static final ProtoOptions DEFAULT_INSTANCE;
    public int bitField;

    public final boolean hasLevel() {
        // Bit 1 marks level as present; setLabel sets bit 2 and hasNested reads bit 32.
        return (this.bitField & 1) != 0;
    }

    public final int getLevel() {
        return this.level;
    }

    public int level;

    public final String getLabel() {
        return this.label;
    }

    public final boolean isFlagOne() {
        return this.flagOne;
    }

    public final boolean isFlagTwo() {
        return this.flagTwo;
    }

    public String label = "";
    public boolean flagOne;
    public boolean flagTwo;
    public boolean flagThree;

    public ProtoOptions() {
    }

    public final boolean hasNested() {
        return (this.bitField & 32) != 0;
    }

    public final ProtoNested getNested() {
        // Never returns null: an unset nested field reads as ProtoNested's default instance.
        return this.nested == null ? ProtoNested.getDefaultInstance() : this.nested;
    }

    public ProtoNested nested;

    public final boolean isFlagThree() {
        return this.flagThree;
    }

    static {
        // The default instance must exist before it is registered and before newBuilder or
        // getDefaultInstance is called.
        DEFAULT_INSTANCE = new ProtoOptions();
        GeneratedMessage.registerDefaultInstance(ProtoOptions.class, DEFAULT_INSTANCE);
    }

    public static ProtoOptions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ItemLite newBuilder() {
        return (ItemLite) DEFAULT_INSTANCE.createBuilder();
    }

    /**
     * Static mutator for builders: sets the presence bit and then stores the label, so a bitField
     * of 0 becomes 2.
     */
    public static void setLabel(ProtoOptions message, String label) {
        message.bitField |= 2;
        message.label = label;
    }

    @Override
    public final Object dynamicMethod(int method, Object args1, Object args2) {
        // Dispatch is on method - 1: method 1 returns byte 1, 3 the message info, 4 a new
        // instance, 5 a new ItemLite builder, 6 the default instance; 2 and any other value return
        // null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = new Object[]{"", "", "", "", "", "", ""};
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoOptions();
            case 4:
                return new ItemLite(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
