/*
 * Builder for an ItemList message. Reads go straight to the current instance, while each mutation
 * first calls copyOnWrite and clears the built flag if the instance had already been built.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class ItemListBuilder extends AbstractMessageBuilder<ItemList, ItemListBuilder> implements HasDescriptor {

    public ItemListBuilder() {
        super(ItemList.defaultInstance());
    }

    public final UsageInfo getItem(int index) {
        return ((ItemList)this.instance).getItem(index);
    }


    public final int getItemCount() {
        return ((ItemList)this.instance).getItemCount();
    }

    public final List<UsageInfo> getItemList() {
        return Collections.unmodifiableList(((ItemList)this.instance).getUsageInfoList());
    }

    public final ItemListBuilder clearItems() {
        // Copy-on-write happens once after each build: once the flag is cleared, later mutations
        // edit the same instance in place.
        if (super.isBuilt) {
            super.copyOnWrite();
            super.isBuilt = false;
        }

        ItemList.clearItems((ItemList)this.instance);
        return this;
    }

    public final ItemListBuilder setItem(int index, RecordBuilder builder) {
        if (super.isBuilt) {
            super.copyOnWrite();
            super.isBuilt = false;
        }

        ItemList.setItem((ItemList)this.instance, index, (UsageInfo)builder.build());
        return this;
    }

    /**
     * The helper argument is ignored; this constructor only delegates to the no-argument one.
     */
    public ItemListBuilder(ProtoMethodSwitchMap helper) {
        this();
    }
}
