package app.mask.elements;

import app.mask.types.ValueParser;

/**
 * A custom notation's place: one of its character set.
 */
public class CustomParser implements ValueParser {
    public final String characterSet;
    public final char character;

    public CustomParser(String characterSet, char character) {
        this.characterSet = characterSet;
        this.character = character;
    }

    @Override
    public boolean accepts(char c) {
        return characterSet.indexOf(c) >= 0;
    }
}
