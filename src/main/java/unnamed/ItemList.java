package unnamed;

import java.util.List;

/**
 * A list of {@link UsageInfo} records.
 */
public final class ItemList extends GeneratedMessage<ItemList, ItemListBuilder> implements HasDescriptor {
    public static final ItemList DEFAULT_INSTANCE = new ItemList();

    static {
        GeneratedMessage.registerDefaultInstance(ItemList.class, DEFAULT_INSTANCE);
    }

    public ProtoList<UsageInfo> items = GeneratedMessage.emptyProtoList();

    public static ItemList defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final UsageInfo getItem(int index) {
        return items.get(index);
    }

    public final int getItemCount() {
        return items.size();
    }

    public final List<UsageInfo> getUsageInfoList() {
        return items;
    }

    public static void setItem(ItemList message, int index, UsageInfo item) {
        item.getClass();
        if (!message.items.isModifiable()) {
            message.items = GeneratedMessage.mutableCopy(message.items);
        }
        message.items.set(index, item);
    }

    public static void clearItems(ItemList message) {
        message.items = GeneratedMessage.emptyProtoList();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                return GeneratedMessage.newMessageInfo(DEFAULT_INSTANCE, "", new Object[] {"", UsageInfo.class});
            case 3:
                return new ItemList();
            case 4:
                return new ItemListBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
