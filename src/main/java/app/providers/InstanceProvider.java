package app.providers;

import lazy.LazyProvider;

/**
 * A provider of one instance made beforehand: the injection graph's bindings of the application
 * context and of each screen's injector factory.
 */
public final class InstanceProvider implements LazyProvider {
    private final Object instance;

    public InstanceProvider(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return instance;
    }
}
