package app.mask.elements;

/**
 * A letter or digit, at an optional place.
 */
public final class OptionalAlphanumericParser extends AlphanumericParser {
}
