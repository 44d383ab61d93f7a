/*
 * A message with an optional int value, whose presence is tracked in bit 0 of bitField0_, and a
 * list of long values. A default instance is created and registered when the class loads, and
 * newBuilder derives builders from it. dynamicMethod answers numbered requests with that instance,
 * a new instance, a builder or message info. The list starts as a shared empty list, and
 * addAllValues swaps in a mutable copy before writing.
 */
package unnamed;

import java.util.List;

public final class TimestampList extends GeneratedMessage<TimestampList, ProtoListBuilder> implements HasDescriptor {
    public static final TimestampList defaultInstance;
    public int bitField0_;
    public int value_;
    public LongProtoList values_ = GeneratedMessage.emptyLongList();

    static {
        TimestampList timestampList = new TimestampList();
        defaultInstance = timestampList;
        GeneratedMessage.registerDefaultInstance(TimestampList.class, timestampList);
    }

    public static void addAllValues(TimestampList timestampList, Iterable iterable) {
        LongProtoList longProtoList = timestampList.values_;
        if (!longProtoList.isModifiable()) {
            timestampList.values_ = GeneratedMessage.mutableLongCopy(longProtoList);
        }
        GeneratedMessage.addAll(iterable, timestampList.values_);
    }

    public static ProtoListBuilder newBuilder() {
        return (ProtoListBuilder) defaultInstance.createBuilder();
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
                    return new ProtoListBuilder(null);
                }
                return new TimestampList();
            }
            Object[] objects = {"", "", ""};
            return GeneratedMessage.newMessageInfo(defaultInstance, "", objects);
        }
        return (byte) 1;
    }

    public static void setValue(TimestampList timestampList, int value) {
        timestampList.bitField0_ |= 1;
        timestampList.value_ = value;
    }

    public static TimestampList getDefaultInstance() {
        return defaultInstance;
    }

    public final boolean hasValue() {
        return (this.bitField0_ & 1) != 0;
    }

    public final int getValue() {
        return this.value_;
    }

    public final long getValueAt(int index) {
        return this.values_.getLong(index);
    }

    public final int getValueCount() {
        return this.values_.size();
    }

    /**
     * Returns the current list object itself, not a copy.
     */
    public final List<Long> getValueList() {
        return this.values_;
    }
}
