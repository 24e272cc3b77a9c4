package concurrent;

import android.os.StrictMode;

/**
 * Makes the threads of a background executor: each runs with this process priority and, when set, this
 * strict-mode policy (MultiTaskRunnable kind 25 wraps their runnables).
 */
public final class PrioritizedThreadFactory {
    public final int priority;
    public final StrictMode.ThreadPolicy threadPolicy;

    public PrioritizedThreadFactory(int priority, StrictMode.ThreadPolicy threadPolicy) {
        this.priority = priority;
        this.threadPolicy = threadPolicy;
    }
}
