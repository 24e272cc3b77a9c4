package n9;

/**
 * Holds the screen a dialog result goes back to (RegisterFenbeRenCallback finishes it).
 */
public final class c_2 {

    public final Object b;

    public c_2(Object b) {
        this.b = b;
    }
}
