package app.mask.elements;

/**
 * A digit, at an optional place.
 */
public final class OptionalNumericParser extends NumericParser {
}
