package app.loaders;

import app.suffix.DocumentActionHandler;

/**
 * The loader whose data the given handler decodes; kind tells the data type.
 */
public final class ActionLoginState implements LoginState {
    public final int kind;
    public final DocumentActionHandler decoder;

    public ActionLoginState(int kind, DocumentActionHandler decoder) {
        this.kind = kind;
        this.decoder = decoder;
    }
}
