/*
 * Fluent builder for ProtoMessage. Both constructors start from the default instance, and the
 * builder changes it through ProtoMessage's static setters. Each setter first checks isBuilt: if a
 * message has already been built, it calls copyOnWrite and clears the flag before changing
 * instance. Every setter returns this for chaining.
 */
package unnamed;

public final class ProtoBuilder extends AbstractMessageBuilder<ProtoMessage, ProtoBuilder>
        implements ProtoConstants {

    public ProtoBuilder() {
        super(ProtoMessage.getDefaultInstance());
    }

    public ProtoBuilder(ProtoBuilderMarker marker) {
        super(ProtoMessage.getDefaultInstance());
    }

    public final ProtoBuilder setNumber(int value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        ProtoMessage
                .setNumber(instance, value);
        return this;
    }

    /**
     * The passed builder is built at call time, and its result is cast to IdListMessage before it
     * is stored.
     */
    public final ProtoBuilder setValueFrom(IdListBuilder builderForValue) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        ProtoMessage
                .setValue(instance,
                        (IdListMessage) builderForValue.build());
        return this;
    }

    public final ProtoBuilder setItem(IdListMessage value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        ProtoMessage
                .setItem(instance, value);
        return this;
    }

    public final ProtoBuilder setFlag(boolean value) {
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }

        ProtoMessage
                .setFlag(instance, value);
        return this;
    }

}
