package app.injection;

/**
 * Makes the injector for one screen object.
 */
public interface InjectorFactory {
    Injector create(Object instance);
}
