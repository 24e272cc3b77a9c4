package app.hashing;

import app.bank.response.TaggedHolder;

/**
 * Keeps the TaggedHolder that creates the digest hashers for it.
 */
public final class HasherHolder {
    public final TaggedHolder factory;

    public HasherHolder(TaggedHolder factory) {
        this.factory = factory;
    }
}
