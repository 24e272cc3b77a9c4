package synchronization;

/**
 * Work run under the event store's lock (its critical section); returns the work's result.
 */
public interface TransactionFunction {
    Object execute();
}
