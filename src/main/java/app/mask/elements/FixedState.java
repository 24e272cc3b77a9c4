package app.mask.elements;

import app.mask.model.MaskState;
import app.mask.model.Next;

/**
 * A fixed character ({...} in the pattern): written into the formatted text and the extracted
 * value, whatever was typed at its place.
 */
public final class FixedState extends MaskState {
    public final char ownCharacter;

    public FixedState(MaskState child, char ownCharacter) {
        super(child);
        this.ownCharacter = ownCharacter;
    }

    @Override
    public Next accept(char character) {
        return ownCharacter == character
                ? new Next(child, character, true, character)
                : new Next(child, ownCharacter, false, ownCharacter);
    }

    @Override
    public Next autocomplete() {
        return new Next(child, ownCharacter, false, ownCharacter);
    }
}
