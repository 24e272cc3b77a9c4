package app.mask.elements;

import app.mask.model.MaskState;
import app.mask.model.Next;

/**
 * A free character (outside brackets in the pattern): written into the formatted text only.
 */
public final class FreeState extends MaskState {
    public final char ownCharacter;

    public FreeState(MaskState child, char ownCharacter) {
        super(child);
        this.ownCharacter = ownCharacter;
    }

    @Override
    public Next accept(char character) {
        return ownCharacter == character
                ? new Next(child, character, true, null)
                : new Next(child, ownCharacter, false, null);
    }

    @Override
    public Next autocomplete() {
        return new Next(child, ownCharacter, false, null);
    }
}
