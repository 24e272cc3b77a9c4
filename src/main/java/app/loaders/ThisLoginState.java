package app.loaders;

import app.bank.response.TaggedHolder;

/**
 * The loader of a TaggedHolder that reads its data itself (the byte array role).
 */
public final class ThisLoginState implements LoginState {
    public final TaggedHolder source;

    public ThisLoginState(TaggedHolder source) {
        this.source = source;
    }
}
