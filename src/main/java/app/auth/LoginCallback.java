/*
 * Pairs a login presenter with its app context holder as a LoginListener; the shown class only
 * stores the two references.
 */
package app.auth;

import app.auth2.LoginListener;
import app.inject.AppContextHolder;

public final class LoginCallback implements LoginListener {

    public final LoginPresenter presenter;
    public final AppContextHolder session;

    public LoginCallback(LoginPresenter presenter, AppContextHolder session) {
        this.presenter = presenter;
        this.session = session;
    }
}
