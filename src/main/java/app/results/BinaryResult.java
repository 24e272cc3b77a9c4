package app.results;

/**
 * The result a ResultBuilder gives for its source.
 */
public final class BinaryResult {
    public final Object source;

    public BinaryResult(Object source) {
        this.source = source;
    }
}
