package futures;

/**
 * The value a BaseFuture holds when its task failed: the exception.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
