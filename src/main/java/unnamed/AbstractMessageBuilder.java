package unnamed;

/**
 * Base of the generated builders. After build() hands out the instance, the next change works
 * on a copy (copyOnWrite), so built messages never change.
 */
public abstract class AbstractMessageBuilder<M extends GeneratedMessage<M, B>, B extends AbstractMessageBuilder<M, B>>
        implements HasDescriptor {
    public final M defaultInstance;
    public M instance;
    public boolean isBuilt;

    @SuppressWarnings("unchecked")
    public AbstractMessageBuilder(M defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (M) defaultInstance.dynamicMethod(ProtoMethods.NEW_MUTABLE_INSTANCE);
        this.isBuilt = false;
    }

    @SuppressWarnings("unchecked")
    public void copyOnWrite() {
        M newInstance = (M) instance.dynamicMethod(ProtoMethods.NEW_MUTABLE_INSTANCE);
        GeneratedMessage.copyFields(newInstance, instance);
        instance = newInstance;
    }

    public M build() {
        if (isBuilt) {
            return instance;
        }
        instance.makeImmutable();
        isBuilt = true;
        return instance;
    }

    @Override
    public MessageLite getDescriptor() {
        return defaultInstance;
    }
}
