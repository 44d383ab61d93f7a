/*
 * Builds a UsageInfo message that holds items and entries. The getters read counts and elements
 * from the current instance. Each setter replaces the element at a position. If the message has
 * already been built, the setter first copies the instance, so the built message is not changed.
 */
package unnamed;

public final class RecordBuilder extends AbstractMessageBuilder<UsageInfo, RecordBuilder> implements HasDescriptor {
    public RecordBuilder() {
        super(UsageInfo.getDefaultInstance());
    }

    public final int getItemCount() {
        return ((UsageInfo)super.instance).getItemCount();
    }

    public final int getOtherCount() {
        return ((UsageInfo)super.instance).getEntryCount();
    }

    public final ProtoOptions getItem(final int positon) {
        return ((UsageInfo)super.instance).getItem(positon);
    }

    public final OtherMessage getOther(final int positon) {
        return ((UsageInfo)super.instance).getEntry(positon);
    }

    public RecordBuilder(final ProtoMethodSwitchMap marker) {
        super(UsageInfo.getDefaultInstance());
    }

    public final RecordBuilder setItem(final int position, final ItemLite listNodeOptionsBuilder) {
        // Copy-on-write: once built, the shared instance is copied before any change, and the flag
        // is cleared so later setters skip the copy.
        if (super.isBuilt) {
            this.copyOnWrite();
            super.isBuilt = false;
        }
        // The item builder is built first, and the finished message is what gets stored at the
        // position.
        UsageInfo.setItem((UsageInfo)super.instance, position, (ProtoOptions)listNodeOptionsBuilder.build());
        return this;
    }

    public final RecordBuilder setOther(final int position, final OtherBuilder otherBuilder) {
        if (super.isBuilt) {
            this.copyOnWrite();
            super.isBuilt = false;
        }
        UsageInfo.setEntry((UsageInfo)super.instance, position, (OtherMessage)otherBuilder.build());
        return this;
    }
}
