package time;

/**
 * The clock the event store reads its timestamps from, in milliseconds.
 */
public interface Clock {
    long now();
}
