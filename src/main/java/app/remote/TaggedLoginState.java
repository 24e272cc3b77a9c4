package app.remote;

import app.bank.response.TaggedHolder;
import app.loaders.LoginState;

/**
 * The loader built over the TaggedHolder that a factory keeps.
 */
public final class TaggedLoginState implements LoginState {
    public final TaggedHolder holder;

    public TaggedLoginState(TaggedHolder holder) {
        this.holder = holder;
    }
}
