package unnamed;

/**
 * Lists of ids, timestamps, items and timestamp entries, with two int values.
 */
public final class IdListMessage extends GeneratedMessage<IdListMessage, IdListBuilder> implements HasDescriptor {
    public static final IdListMessage DEFAULT_INSTANCE = new IdListMessage();

    static {
        GeneratedMessage.registerDefaultInstance(IdListMessage.class, DEFAULT_INSTANCE);
    }

    public int bitField;
    public LongProtoList ids = GeneratedMessage.emptyLongList();
    public LongProtoList timestamps = GeneratedMessage.emptyLongList();
    public ProtoList<ItemValue> items = GeneratedMessage.emptyProtoList();
    public ProtoList<TimestampList> entries = GeneratedMessage.emptyProtoList();
    public int primaryValue;
    public int secondaryValue;

    public static IdListMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void addAllIds(IdListMessage message, Iterable<? extends Long> values) {
        if (!message.ids.isModifiable()) {
            message.ids = GeneratedMessage.mutableLongCopy(message.ids);
        }
        GeneratedMessage.addAll(values, message.ids);
    }

    public static void clearIds(IdListMessage message) {
        message.ids = GeneratedMessage.emptyLongList();
    }

    public static void addAllTimestamps(IdListMessage message, Iterable<? extends Long> values) {
        if (!message.timestamps.isModifiable()) {
            message.timestamps = GeneratedMessage.mutableLongCopy(message.timestamps);
        }
        GeneratedMessage.addAll(values, message.timestamps);
    }

    public static void clearTimestamps(IdListMessage message) {
        message.timestamps = GeneratedMessage.emptyLongList();
    }

    public static void addAllItems(IdListMessage message, Iterable<? extends ItemValue> values) {
        if (!message.items.isModifiable()) {
            message.items = GeneratedMessage.mutableCopy(message.items);
        }
        GeneratedMessage.addAll(values, message.items);
    }

    public static void addAllEntries(IdListMessage message, Iterable<? extends TimestampList> values) {
        if (!message.entries.isModifiable()) {
            message.entries = GeneratedMessage.mutableCopy(message.entries);
        }
        GeneratedMessage.addAll(values, message.entries);
    }

    public static void setPrimaryValue(IdListMessage message, int value) {
        message.bitField |= 1;
        message.primaryValue = value;
    }

    public static void setSecondaryValue(IdListMessage message, int value) {
        message.bitField |= 2;
        message.secondaryValue = value;
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", ItemValue.class, "", TimestampList.class, "", ""});
            case 3:
                return new IdListMessage();
            case 4:
                return new IdListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
