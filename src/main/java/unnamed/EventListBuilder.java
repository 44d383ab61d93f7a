/*
 * Builder for EventList that starts from EventList's default instance, and its reads go straight
 * to the current instance. Each mutator first copies that instance when isBuilt is set. It then
 * applies the change through a static EventList method and returns this for chaining.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EventListBuilder extends AbstractMessageBuilder<EventList, EventListBuilder> implements
                HasDescriptor {
    public EventListBuilder() {
        super(EventList.getDefaultInstance());
    }
    public final EventItem getItem(int i) {
        return ((EventList) this.instance).getItem(i);
    }

    /**
     * Removes the item at index i through EventList.removeItem.
     */
    public final EventListBuilder addValue(int i) {
        // Copying before the edit keeps an instance already handed out from being changed.
        // Resetting isBuilt lets further edits in the same round reuse the copy without copying
        // again.
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.removeItem((EventList) this.instance, i);
        return this;
    }

    public final List<EventItem> getItemList() {
        // Returns a read-only view over the instance's list, so adding or removing through it
        // throws UnsupportedOperationException.
        return Collections.unmodifiableList(((EventList) this.instance).getItemsList());
    }

    public final int getItemCount() {
        return ((EventList) this.instance).getItemCount();
    }

    public final EventListBuilder clearItems() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.clearItems((EventList) this.instance);
        return this;
    }

    public final String getLabel() {
        // The label is stored as the message's name field.
        return ((EventList) this.instance).getName();
    }

    public final long getStartTime() {
        return ((EventList) this.instance).getStartTime();
    }

    public final long getEndTime() {
        return ((EventList) this.instance).getEndTime();
    }

    /**
     * Starts from the same default instance as the no-argument constructor; the argument is
     * ignored.
     */
    public EventListBuilder(ProtoMethodSwitchMap extension) {
        super(EventList.getDefaultInstance());
    }

    public final EventListBuilder setItem(int i, EventItem value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.setItem((EventList) this.instance, i, value);
        return this;
    }

    /**
     * Times are plain long values, and nothing here ties the end time to the start time.
     */
    public final EventListBuilder setEndTime(long j) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.setEndTime((EventList) this.instance, j);
        return this;
    }

    public final EventListBuilder setItem(int i, ProtoOptionsBuilder builder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        // The builder is built once, here, and its result is what gets stored at index i.
        EventList.setItem((EventList) this.instance, i, builder.build());
        return this;
    }

    public final EventListBuilder addItem(EventItem value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.addItem((EventList) this.instance, value);
        return this;
    }

    public final EventListBuilder addItem(ProtoOptionsBuilder builder) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.addItem((EventList) this.instance, builder.build());
        return this;
    }

    public final EventListBuilder addAllItems(Iterable<? extends EventItem> values) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.addAllItems((EventList) this.instance, values);
        return this;
    }

    public final EventListBuilder setLabel(String label) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.setName((EventList) this.instance, label);
        return this;
    }

    public final EventListBuilder setStartTime(long j) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        EventList.setStartTime((EventList) this.instance, j);
        return this;
    }
}
