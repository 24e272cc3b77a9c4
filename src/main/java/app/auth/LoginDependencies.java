/*
 * Bundles the AppSession callbacks, app context holder and service locator into one
 * BankSessionHolder; the constructor stores the three final references, which cannot be re-pointed
 * afterwards.
 */
package app.auth;

import app.inject.AppContextHolder;
import app.inject.ServiceLocator;
import app.bank.response.BankSessionHolder;

public final class LoginDependencies implements BankSessionHolder {

    public final AppContextHolder session;
    public final ServiceLocator storage;
    public final AppSession authCallbacks;

    public LoginDependencies(AppSession authCallbacks, AppContextHolder session, ServiceLocator storage) {
        this.authCallbacks = authCallbacks;
        this.session = session;
        this.storage = storage;
    }
}
