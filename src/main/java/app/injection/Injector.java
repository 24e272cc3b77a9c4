package app.injection;

/**
 * Fills the injected fields of one screen object.
 */
public interface Injector {
    void inject(Object instance);
}
