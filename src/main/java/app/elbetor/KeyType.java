package app.elbetor;

/**
 * The steps of an ElbeTor confirmation: loading the key, starting, loading the transaction,
 * checking it, and how it ended.
 */
public enum KeyType {
    EMPTY,
    LOAD_KEY,
    START,
    LOAD_TRANSACTION,
    CHECK,
    SUCCESS,
    FAILED
}
