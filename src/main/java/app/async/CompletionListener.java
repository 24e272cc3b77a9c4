package app.async;

/**
 * Told when a queued piece of work completes, with the holder of its result.
 */
public interface CompletionListener {
    void onComplete(com.google.android.gms.tasks.Task holder);
}
