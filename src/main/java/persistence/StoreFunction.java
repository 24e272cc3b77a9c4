package persistence;

/**
 * One step of the event store's work, given the open database (inside a transaction) or a query's cursor.
 */
public interface StoreFunction {
    Object applyTransaction(Object arg);
}
