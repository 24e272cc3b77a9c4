package app.mask.elements;

import app.mask.model.MaskState;
import app.mask.model.Next;

/**
 * The end of a mask: nothing more is accepted.
 */
public final class EndState extends MaskState {

    public EndState() {
        super(null);
    }

    @Override
    public Next accept(char character) {
        return null;
    }

    @Override
    public MaskState nextState() {
        return this;
    }
}
