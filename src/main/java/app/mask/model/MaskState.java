package app.mask.model;

/**
 * One place of a compiled mask, linked to the place after it.
 */
public abstract class MaskState {
    public final MaskState child;

    protected MaskState(MaskState child) {
        this.child = child;
    }

    /** The step for an input character, or null when the character is dropped. */
    public abstract Next accept(char character);

    /** The step the mask takes by itself at the end of input, or null for none. */
    public Next autocomplete() {
        return null;
    }

    public MaskState nextState() {
        return child;
    }
}
