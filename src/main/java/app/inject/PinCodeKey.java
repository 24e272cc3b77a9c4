package app.inject;

/**
 * Only selects the ActivityInjectorFactory constructor of its screen; never instantiated.
 */
public final class PinCodeKey {
    private PinCodeKey() {
    }
}
