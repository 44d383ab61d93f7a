/*
 * Fluent builder for an id-list message with repeated ids, timestamps, items and entries plus two
 * int values. Every mutator follows the same order. If the inherited isBuilt flag is set, it calls
 * copyOnWrite and clears the flag. It then hands the inherited instance to a static IdListMessage
 * method that changes it, and returns the builder so calls can be chained. Both constructors start
 * from IdListMessage's default instance.
 */
package unnamed;

public final class IdListBuilder extends AbstractMessageBuilder<IdListMessage, IdListBuilder> implements HasDescriptor {
    public IdListBuilder() {
        super(IdListMessage.defaultInstance());
    }

    /**
     * Appends each element of the iterable to the ids field through IdListMessage rather than
     * changing any field in the builder itself.
     */
    public final IdListBuilder addAllIds(Iterable<? extends Long> iterable) {
        // Copy the shared instance before the first change after a build
        if (this.isBuilt) {
            copyOnWrite();
            // Clearing the flag means only the first change after a build pays for a copy; later
            // calls write straight into that copy.
            this.isBuilt = false;
        }
        IdListMessage.addAllIds((IdListMessage) this.instance, iterable);
        return this;
    }

    public final IdListBuilder addAllTimestamps(Iterable<? extends Long> iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.addAllTimestamps((IdListMessage) this.instance, iterable);
        return this;
    }

    public final IdListBuilder addAllItems(Iterable<? extends ItemValue> iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.addAllItems((IdListMessage) this.instance, iterable);
        return this;
    }

    public final IdListBuilder addAllEntries(Iterable<? extends TimestampList> iterable) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.addAllEntries((IdListMessage) this.instance, iterable);
        return this;
    }

    /**
     * Empties only the ids field, so ids and timestamps can be reset independently.
     */
    public final IdListBuilder clearIds() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.clearIds((IdListMessage) this.instance);
        return this;
    }

    public final IdListBuilder clearTimestamps() {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.clearTimestamps((IdListMessage) this.instance);
        return this;
    }

    /**
     * Takes an accessor argument but builds from the same default instance as the no-argument
     * constructor.
     */
    public IdListBuilder(ProtoMethodSwitchMap accessor) {
        super(IdListMessage.defaultInstance());
    }

    /**
     * No range check happens here; the int goes to IdListMessage unchanged.
     */
    public final IdListBuilder setPrimaryValue(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.setPrimaryValue((IdListMessage) this.instance, value);
        return this;
    }

    public final IdListBuilder setSecondaryValue(int value) {
        if (this.isBuilt) {
            copyOnWrite();
            this.isBuilt = false;
        }
        IdListMessage.setSecondaryValue((IdListMessage) this.instance, value);
        return this;
    }
}
