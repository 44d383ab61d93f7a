/*
 * Builds an EventItem message. Each mutator first checks isBuilt; if set, it calls copyOnWrite and
 * clears the flag before its first change after a build. It then passes the current instance to a
 * static EventItem mutator and returns this for chaining. Reads such as getCount use the instance
 * directly.
 */
package unnamed;

public final class ProtoOptionsBuilder  extends AbstractMessageBuilder<EventItem, ProtoOptionsBuilder> implements HasDescriptor {

    public ProtoOptionsBuilder() {
        super(EventItem.getDefaultInstance());
    }

    public final ProtoOptionsBuilder setName(String name) {
        // Clearing isBuilt after copyOnWrite means only the first change after a build copies, and
        // later setters edit the same instance; every mutator here repeats this guard, and a new
        // one needs it too.
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.setName((EventItem) this.instance, name);
        return this;
    }

    public final ProtoOptionsBuilder setValue(String value) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.setValue((EventItem) this.instance, value);
        return this;
    }

    public final ProtoOptionsBuilder clearFirst() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.clearFirst((EventItem) this.instance);
        return this;
    }

    public final ProtoOptionsBuilder clearSecond() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.clearSecond((EventItem) this.instance);
        return this;
    }

    public final ProtoOptionsBuilder clearThird() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.clearThird((EventItem) this.instance);
        return this;
    }

    /**
     * A read does not change the instance, so it skips the copy-on-write guard.
     */
    public final int getCount() {
        return ((EventItem) this.instance).getCount();
    }

    public final ProtoOptionsBuilder clearFourth() {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.clearFourth((EventItem) this.instance);
        return this;
    }

    /**
     * The ordinal map argument is ignored; this behaves like the no-argument constructor.
     */
    public ProtoOptionsBuilder(ProtoMethodSwitchMap ordinalMap) {
        super(EventItem.getDefaultInstance());
    }

    public final ProtoOptionsBuilder setLongValue(long longValue) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.setLongValue((EventItem) this.instance, longValue);
        return this;
    }

    public final ProtoOptionsBuilder setDoubleValue(double doubleValue) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        EventItem.setDoubleValue((EventItem) this.instance, doubleValue);
        return this;
    }

    public final ProtoOptionsBuilder mergeFrom(ProtoOptionsBuilder other) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }
        // Builds other and appends that message through EventItem.addItem; the two builders keep
        // their own instances.
        EventItem.addItem((EventItem) this.instance, (EventItem) other.build());
        return this;
    }

    public final ProtoOptionsBuilder addAllItems(Iterable<? extends EventItem> items) {
        if (this.isBuilt) {
            this.copyOnWrite();
            this.isBuilt = false;
        }

        // The whole iterable goes to EventItem.addAllItems in one call after the same guard.
        EventItem.addAllItems((EventItem) this.instance, items);
        return this;
    }
}
