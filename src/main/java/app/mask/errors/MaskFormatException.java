package app.mask.errors;

/**
 * A mask pattern that cannot be compiled: an unknown character in a value block.
 */
public final class MaskFormatException extends Exception {
}
