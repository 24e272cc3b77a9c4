package app.mask.elements;

/**
 * A letter, at an optional place.
 */
public final class OptionalLetterParser extends LetterParser {
}
