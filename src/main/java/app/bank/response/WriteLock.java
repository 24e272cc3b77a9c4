package app.bank.response;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The lock a type 17 PickerFactory keeps per disk cache key, with the count of threads that wait
 * for it or hold it in b.
 */
public final class WriteLock {
    public final Lock a = new ReentrantLock();
    public int b;
}
