package app.values;

/**
 * Computes a value; what it throws is handed on to whoever waits for the value.
 */
public interface ValueSource {
    Object getValue() throws Exception;
}
