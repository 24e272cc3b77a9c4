/*
 * Pairs the AppSession callbacks with the app context holder as a DocumentSessionListener; the
 * constructor only stores both references.
 */
package app.auth;

import app.inject.AppContextHolder;
import app.documents.DocumentSessionListener;

public final class LoginSessionHolder implements DocumentSessionListener {

    public final AppSession authCallbacks;
    public final AppContextHolder session;

    public LoginSessionHolder(AppSession listener, AppContextHolder session) {
        this.authCallbacks = listener;
        this.session = session;
    }
}
