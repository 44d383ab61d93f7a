package unnamed;

/**
 * One named event value: a string, a long or a double, and nested items.
 */
public final class EventItem extends GeneratedMessage<EventItem, ProtoOptionsBuilder> implements HasDescriptor {
    public static final EventItem DEFAULT_INSTANCE = new EventItem();

    static {
        GeneratedMessage.registerDefaultInstance(EventItem.class, DEFAULT_INSTANCE);
    }

    public int bitField;
    public String name = "";
    public String value = "";
    public long longValue;
    public double doubleValue;
    public ProtoList<EventItem> items = GeneratedMessage.emptyProtoList();

    public static EventItem getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getCount() {
        return items.size();
    }

    public final void ensureItemsMutable() {
        if (!items.isModifiable()) {
            items = GeneratedMessage.mutableCopy(items);
        }
    }

    public static void setName(EventItem message, String name) {
        name.getClass();
        message.bitField |= 1;
        message.name = name;
    }

    public static void setValue(EventItem message, String value) {
        value.getClass();
        message.bitField |= 2;
        message.value = value;
    }

    public static void clearFirst(EventItem message) {
        message.bitField &= ~2;
        message.value = DEFAULT_INSTANCE.value;
    }

    public static void setLongValue(EventItem message, long longValue) {
        message.bitField |= 4;
        message.longValue = longValue;
    }

    public static void clearSecond(EventItem message) {
        message.bitField &= ~4;
        message.longValue = 0L;
    }

    public static void setDoubleValue(EventItem message, double doubleValue) {
        message.bitField |= 8;
        message.doubleValue = doubleValue;
    }

    public static void clearThird(EventItem message) {
        message.bitField &= ~8;
        message.doubleValue = 0.0d;
    }

    public static void addItem(EventItem message, EventItem item) {
        item.getClass();
        message.ensureItemsMutable();
        message.items.add(item);
    }

    public static void addAllItems(EventItem message, Iterable<? extends EventItem> items) {
        message.ensureItemsMutable();
        GeneratedMessage.addAll(items, message.items);
    }

    public static void clearFourth(EventItem message) {
        message.items = GeneratedMessage.emptyProtoList();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", "", "", "", "", "", EventItem.class});
            case 3:
                return new EventItem();
            case 4:
                return new ProtoOptionsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
