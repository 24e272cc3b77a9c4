package components;

import java.util.Set;

/**
 * A set of components filled from providers: until values is made, new providers are kept in providers;
 * afterwards each is resolved into values at once (MultiTaskRunnable kind 23).
 */
public final class ProviderSet {
    public final Set providers;
    public volatile Set values;

    public ProviderSet(Set providers) {
        this.providers = providers;
    }
}
