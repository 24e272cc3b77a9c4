package errors;

/**
 * A scanned code whose structure cannot be read.
 */
public final class DecodeException extends Exception {

    public static DecodeException create() {
        return new DecodeException();
    }
}
