/*
 * Pairs a fixed label with a checked flag that starts false.
 */
package app.banking;

public final class NamedFlag {

    public final String label;
    public boolean checked;

    public NamedFlag(String l)
    {
        label = l;
    }
}
