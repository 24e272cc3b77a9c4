package app.mask.elements;

/**
 * An optional custom notation's place.
 */
public final class OptionalCustomParser extends CustomParser {

    public OptionalCustomParser(String characterSet, char character) {
        super(characterSet, character);
    }
}
