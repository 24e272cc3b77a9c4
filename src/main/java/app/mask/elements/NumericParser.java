package app.mask.elements;

import app.mask.types.ValueParser;

/**
 * A digit.
 */
public class NumericParser implements ValueParser {
    @Override
    public boolean accepts(char character) {
        return Character.isDigit(character);
    }
}
