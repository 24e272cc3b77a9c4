package app.mask.elements;

import app.mask.types.ValueParser;

/**
 * A letter or digit.
 */
public class AlphanumericParser implements ValueParser {
    @Override
    public boolean accepts(char character) {
        return Character.isLetterOrDigit(character);
    }
}
