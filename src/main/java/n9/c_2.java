package n9;

/**
 * Holds the screen a dialog result goes back to (RegisterFenbeRenCallback finishes it).
 */
public final class c_2 {

    public final Object b;

    /** Firebase's global library-version registrar, merged into this class: ServiceDispatcher's user-agent factory keeps its one instance here. */
    public static c_2 c;

    public c_2(Object b) {
        this.b = b;
    }
}
