/*
 * Builds a protobuf lite message by editing a mutable instance made from a default instance.
 * buildPartial freezes that instance once through its schema and marks the builder as built. Any
 * later change must first go through ensureMutable, which copies the frozen instance into a new
 * mutable one. clone freezes the current state and copies it into a new builder.
 */
package com.google.crypto.tink.shaded.protobuf;

import com.google.crypto.tink.shaded.protobuf.GeneratedMessageLite.MethodToInvoke;

public abstract class MutableMessageBuilder extends AbstractMessageLite.Builder {
    public final GeneratedMessageLite defaultInstance;
    public GeneratedMessageLite instance;
    public boolean built = false;

    public MutableMessageBuilder(GeneratedMessageLite defaultInstance) {
        this.defaultInstance = defaultInstance;
        this.instance = (GeneratedMessageLite) defaultInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
    }

    /**
     * The merge is done by the schema looked up for the target's type.
     */
    public static void mergeFrom(GeneratedMessageLite protoTarget, GeneratedMessageLite protoParam) {
        Protobuf.getInstance().schemaFor(protoTarget).mergeFrom(protoTarget, protoParam);
    }

    public final GeneratedMessageLite build() {
        GeneratedMessageLite result = buildPartial();
        // A partially built message missing required fields makes build throw instead of returning
        // it.
        if (result.isInitialized()) {
            return result;
        }
        throw new UninitializedMessageException(result);
    }

    public final GeneratedMessageLite buildPartial() {
        // Once built, the same frozen instance is returned without running makeImmutable again.
        if (this.built) {
            return this.instance;
        }
        GeneratedMessageLite message = this.instance;
        message.getClass();
        Protobuf.getInstance().schemaFor(message).makeImmutable(message);
        this.built = true;
        return this.instance;
    }

    // Copies a built (immutable) instance into a fresh mutable one before further changes
    public final void ensureMutable() {
        if (this.built) {
            GeneratedMessageLite oldInstance = this.instance;
            GeneratedMessageLite newInstance = (GeneratedMessageLite) oldInstance.dynamicMethod(MethodToInvoke.NEW_MUTABLE_INSTANCE);
            mergeFrom(newInstance, oldInstance);
            this.instance = newInstance;
            this.built = false;
        }
    }

    @Override
    public final MutableMessageBuilder clone() {
        GeneratedMessageLite message = this.defaultInstance;
        message.getClass();
        MutableMessageBuilder builder = (MutableMessageBuilder) message.dynamicMethod(MethodToInvoke.NEW_BUILDER);
        // Calling buildPartial freezes this builder's own instance too, so its next change will
        // copy that instance first.
        GeneratedMessageLite message2 = buildPartial();
        builder.ensureMutable();
        mergeFrom(builder.instance, message2);
        return builder;
    }
}
