package app.holders;

/**
 * A value with the number of the kind of row it was made for (23: a text field of a dictionary
 * card).
 */
public final class TaggedValue {
    public final int kind;
    public final Object value;

    public TaggedValue(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
