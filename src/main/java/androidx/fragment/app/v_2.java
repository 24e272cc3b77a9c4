package androidx.fragment.app;

/**
 * An unchecked failure that wraps what went wrong underneath: a component that could not be
 * created, an injector factory of the wrong type, a map call that threw.
 */
public final class v_2 extends RuntimeException {

    public v_2(Throwable cause) {
        super(cause);
    }

    public v_2(String message, Throwable cause) {
        super(message, cause);
    }
}
