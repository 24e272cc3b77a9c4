package app.mask.types;

/**
 * What one value place of an input mask accepts.
 */
public interface ValueParser {
    boolean accepts(char character);
}
