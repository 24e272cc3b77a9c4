package factory;

import lazy.LazyProvider;

/**
 * The component's one binding without dependencies (FormBinding.maskedFieldThree). Nothing in the
 * graph reads it, so it provides a plain object.
 */
public enum DefaultFactory implements LazyProvider {
    INSTANCE;

    @Override
    public Object get() {
        return new Object();
    }
}
