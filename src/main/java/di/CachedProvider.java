package di;

import lazy.LazyProvider;

/**
 * Asks its provider once and then gives the same instance to every caller, from any thread.
 */
public final class CachedProvider implements LazyProvider {
    private static final Object UNSET = new Object();

    private LazyProvider provider;
    private volatile Object instance = UNSET;

    private CachedProvider(LazyProvider provider) {
        this.provider = provider;
    }

    public static LazyProvider of(LazyProvider provider) {
        return provider instanceof CachedProvider ? provider : new CachedProvider(provider);
    }

    @Override
    public Object get() {
        Object result = instance;
        if (result == UNSET) {
            synchronized (this) {
                result = instance;
                if (result == UNSET) {
                    result = provider.get();
                    instance = result;
                    provider = null;
                }
            }
        }
        return result;
    }
}
