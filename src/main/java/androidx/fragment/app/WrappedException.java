package androidx.fragment.app;

/**
 * An unchecked failure that wraps what went wrong underneath: a component that could not be
 * created, an injector factory of the wrong type, a map call that threw.
 */
public final class WrappedException extends RuntimeException {

    public WrappedException(Throwable cause) {
        super(cause);
    }

    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}
