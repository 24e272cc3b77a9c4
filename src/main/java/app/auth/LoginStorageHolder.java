/*
 * Pairs the AppSession callbacks with the service locator as a SuffixResponseCallbacks
 * implementation; the constructor only stores both references.
 */
package app.auth;

import app.inject.ServiceLocator;
import app.suffix.SuffixResponseCallbacks;

public final class LoginStorageHolder implements SuffixResponseCallbacks {

    public final ServiceLocator storage;
    public final AppSession authCallbacks;

    public LoginStorageHolder(AppSession listener, ServiceLocator storage) {
        this.authCallbacks = listener;
        this.storage = storage;
    }
}
