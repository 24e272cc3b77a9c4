package app.mask.elements;

import app.mask.types.ValueParser;

/**
 * A letter.
 */
public class LetterParser implements ValueParser {
    @Override
    public boolean accepts(char character) {
        return Character.isLetter(character);
    }
}
