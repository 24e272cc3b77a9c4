package concurrent;

import futures.BaseFuture;

/**
 * The future of a task run on a background executor: MultiTaskRunnable kind 26 completes it with the task's
 * result.
 */
public final class DelegatingFuture extends BaseFuture {
    public static final int DEFAULT_STATE = 0;
}
