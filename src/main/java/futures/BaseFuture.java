package futures;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * A result that is set once: value stays null until completion (a null result is kept as NULL_VALUE); the
 * first compare-and-set wins, and complete wakes the threads waiting on it.
 */
public abstract class BaseFuture {
    public static final Object NULL_VALUE = new Object();
    public static final AtomicHelper ATOMIC_HELPER = new AtomicHelper();

    public volatile Object value;

    public static void complete(BaseFuture future) {
        synchronized (future) {
            future.notifyAll();
        }
    }

    public static final class AtomicHelper {
        private static final AtomicReferenceFieldUpdater<BaseFuture, Object> VALUE =
                AtomicReferenceFieldUpdater.newUpdater(BaseFuture.class, Object.class, "value");

        public boolean casValue(BaseFuture future, Object expect, Object update) {
            return VALUE.compareAndSet(future, expect, update);
        }
    }
}
