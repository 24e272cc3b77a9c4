package app.auth;

import app.inject.ServiceLocator;
import app.suffix.PresenterHolder;

/**
 * Pairs the auth callbacks with storage. Both are fixed at construction.
 */
public final class LoginStorageHolder implements PresenterHolder {

    public final ServiceLocator storage;
    public final AppSession listener;

    public LoginStorageHolder(AppSession listener, ServiceLocator storage) {
        this.listener = listener;
        this.storage = storage;
    }
}
