package synchronization;

/**
 * The event store could not be opened or its lock taken in time.
 */
public final class SynchronizationException extends RuntimeException {
    public SynchronizationException(String message, Throwable cause) {
        super(message, cause);
    }
}
