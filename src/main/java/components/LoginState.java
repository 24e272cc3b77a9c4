package components;

import app.auth.listeners.ServiceDispatcher;
import providers.ValueProvider;

/**
 * A component's provider that is supplied later, once: until then provider is EMPTY_PROVIDER and dispatcher the
 * handler waiting for it (MultiTaskRunnable kind 22 supplies it).
 */
public final class LoginState {
    public static final ValueProvider EMPTY_PROVIDER = () -> null;

    public ServiceDispatcher dispatcher;
    public volatile ValueProvider provider;

    public LoginState(ServiceDispatcher dispatcher, ValueProvider provider) {
        this.dispatcher = dispatcher;
        this.provider = provider;
    }
}
