package unnamed;

public final class ProtoOptionsBuilder  extends AbstractMessageBuilder<EventItem, ProtoOptionsBuilder> implements HasDescriptor {

    public ProtoOptionsBuilder() {
        super(EventItem.B());
    }

    public final ProtoOptionsBuilder setName(String name) {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.a((EventItem) this.b, name);
        return this;
    }

    public final ProtoOptionsBuilder setValue(String value) {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.b((EventItem) this.b, value);
        return this;
    }

    public final ProtoOptionsBuilder clearFirst() {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.a((EventItem) this.b);
        return this;
    }

    public final ProtoOptionsBuilder clearSecond() {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.b((EventItem) this.b);
        return this;
    }

    public final ProtoOptionsBuilder clearThird() {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.c((EventItem) this.b);
        return this;
    }

    public final int getCount() {
        return ((EventItem) this.b).y();
    }

    public final ProtoOptionsBuilder clearFourth() {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.d((EventItem) this.b);
        return this;
    }

    public ProtoOptionsBuilder(OrdinalMap ordinalMap) {
        super(EventItem.B());
    }

    public final ProtoOptionsBuilder setLongValue(long longValue) {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.a((EventItem) this.b, longValue);
        return this;
    }

    public final ProtoOptionsBuilder setDoubleValue(double doubleValue) {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.a((EventItem) this.b, doubleValue);
        return this;
    }

    public final ProtoOptionsBuilder mergeFrom(ProtoOptionsBuilder other) {
        if (this.c) {
            this.g();
            this.c = false;
        }
        EventItem.a((EventItem) this.b, (EventItem) other.f());
        return this;
    }

    public final ProtoOptionsBuilder addAllItems(Iterable<? extends EventItem> items) {
        if (this.c) {
            this.g();
            this.c = false;
        }

        EventItem.a((EventItem) this.b, items);
        return this;
    }
}
