package com.google.crypto.tink.shaded.protobuf;

/**
 * Builder that edits one mutable message in place and freezes that same object when built.
 */
public abstract class MutableMessageBuilder extends AbstractBuilder {
    public final MutableMessage defaultInstance;
    public MutableMessage instance;
    public boolean built = false;

    public MutableMessageBuilder(MutableMessage defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (MutableMessage) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }

    public static void mergeFrom(MutableMessage protoTarget, MutableMessage protoParam) {
        SchemaRegistry.INSTANCE.schemaFor(protoTarget.getClass()).mergeFrom(protoTarget, protoParam);
    }

    /**
     * Throws when isInitialized is false; the instance is frozen by buildPartial either way.
     */
    public final MutableMessage build() {
        MutableMessage result = buildPartial();
        if (result.isInitialized()) {
            return result;
        }
        throw new UninitializedMessageException();
    }

    /**
     * Freezes the instance only once. Later calls return the same object until ensureMutable swaps
     * in a mutable copy.
     */
    public final MutableMessage buildPartial() {
        if (this.built) {
            return this.instance;
        }
        MutableMessage message = this.instance;
        message.getClass();
        SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
        this.built = true;
        return this.instance;
    }

    // Copies a built (immutable) instance into a fresh mutable one before further changes
    public final void ensureMutable() {
        if (this.built) {
            MutableMessage oldInstance = this.instance;
            MutableMessage newInstance = (MutableMessage) oldInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
            mergeFrom(newInstance, oldInstance);
            this.instance = newInstance;
            this.built = false;
        }
    }

    @Override
    public final Object clone() {
        MutableMessage message = this.defaultInstance;
        message.getClass();
        MutableMessageBuilder builder = (MutableMessageBuilder) message.dynamicMethod(MethodToInvoke.NEW_BUILDER);
        // This call freezes our own instance, so the clone merges it into its own fresh mutable
        // instance.
        MutableMessage message2 = buildPartial();
        builder.ensureMutable();
        mergeFrom(builder.instance, message2);
        return builder;
    }
}
