/*
 * A message holding an int total with a presence bit, two boolean fields, and two lists, one of
 * ProtoOptions and one of OtherMessage. It follows the same scheme as TimestampList: a default
 * instance registered at class load, and a dynamicMethod that maps numbered requests to that
 * instance, a new instance, a RecordBuilder or message info. Both lists start shared and empty,
 * and each setter copies its list to a mutable one before writing.
 */
package unnamed;

import java.util.List;

public final class UsageInfo extends GeneratedMessage<UsageInfo, RecordBuilder> implements HasDescriptor {
    public static final UsageInfo defaultInstance;
    public int bitField0_;
    public boolean flagH;
    public boolean flagI;
    public int total_;
    public ProtoList<ProtoOptions> item_ = GeneratedMessage.emptyProtoList();
    public ProtoList<OtherMessage> entry_ = GeneratedMessage.emptyProtoList();

    static {
        UsageInfo usageInfo = new UsageInfo();
        defaultInstance = usageInfo;
        GeneratedMessage.registerDefaultInstance(UsageInfo.class, usageInfo);
    }

    /**
     * The getClass call throws NullPointerException for a null element before the list is touched.
     * After a mutable copy, if one is needed, the element already at index is replaced.
     */
    public static void setItem(UsageInfo usageInfo, int index, ProtoOptions protoOptions) {
        protoOptions.getClass();
        ProtoList<ProtoOptions> protoList = usageInfo.item_;
        if (!protoList.isModifiable()) {
            usageInfo.item_ = GeneratedMessage.mutableCopy(protoList);
        }
        usageInfo.item_.set(index, protoOptions);
    }

    /**
     * Same null check, copy-before-write and replacement as setItem, applied to the entry list.
     */
    public static void setEntry(UsageInfo usageInfo, int index, OtherMessage otherMessage) {
        otherMessage.getClass();
        ProtoList<OtherMessage> protoList = usageInfo.entry_;
        if (!protoList.isModifiable()) {
            usageInfo.entry_ = GeneratedMessage.mutableCopy(protoList);
        }
        usageInfo.entry_.set(index, otherMessage);
    }

    public static UsageInfo getDefaultInstance() {
        return defaultInstance;
    }

    @Override
    public final Object dynamicMethod(int method, Object argument, Object extra) {
        int step = method - 1;
        if (step != 0) {
            if (step != 2) {
                if (step != 3) {
                    if (step != 4) {
                        if (step != 5) {
                            return null;
                        }
                        return defaultInstance;
                    }
                    return new RecordBuilder(null);
                }
                return new UsageInfo();
            }
            Object[] objects = {"", "", "", ProtoOptions.class, "", OtherMessage.class, "", ""};
            return GeneratedMessage.newMessageInfo(defaultInstance, "", objects);
        }
        return (byte) 1;
    }

    public final ProtoOptions getItem(int index) {
        return this.item_.get(index);
    }

    public final int getItemCount() {
        return this.item_.size();
    }

    public final List<ProtoOptions> getItemList() {
        return this.item_;
    }

    public final int getTotal() {
        return this.total_;
    }

    public final boolean hasTotal() {
        return (this.bitField0_ & 1) != 0;
    }

    public final OtherMessage getEntry(int index) {
        return this.entry_.get(index);
    }

    public final int getEntryCount() {
        return this.entry_.size();
    }

    /**
     * Returns the current list object itself, not a copy.
     */
    public final List<OtherMessage> getEntryList() {
        return this.entry_;
    }
}
