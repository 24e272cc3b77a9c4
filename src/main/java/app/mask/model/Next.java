package app.mask.model;

/**
 * One step of applying a mask: the state to go on with, the character put into the formatted
 * text (null for none), whether the input character was used up, and the character put into the
 * extracted value (null for none).
 */
public final class Next {
    public final MaskState state;
    public final Character insert;
    public final boolean pass;
    public final Character value;

    public Next(MaskState state, Character insert, boolean pass, Character value) {
        this.state = state;
        this.insert = insert;
        this.pass = pass;
        this.value = value;
    }
}
