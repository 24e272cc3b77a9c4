// Stand-in for Play services tasks (com.google.android.gms.tasks.Task): a result that completes once; listeners
// added before or after completion are told on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final Object lock = new Object();
    private final List<OnCompleteListener<TResult>> listeners = new ArrayList<>();
    private boolean complete;
    private TResult result;
    private Exception exception;

    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    public TResult getResult() {
        synchronized (lock) {
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        boolean now;
        synchronized (lock) {
            now = complete;
            if (!now) {
                listeners.add(listener);
            }
        }
        if (now) {
            post(listener);
        }
        return this;
    }

    /** The task of what continuation makes of this one once it completes, run on executor. */
    public <TContinuationResult> Task<TContinuationResult> continueWith(java.util.concurrent.Executor executor,
            Continuation<TResult, TContinuationResult> continuation) {
        Task<TContinuationResult> next = new Task<>();
        addOnCompleteListener(task -> executor.execute(() -> {
            try {
                next.complete(continuation.then(task), null);
            } catch (Exception e) {
                next.complete(null, e);
            }
        }));
        return next;
    }

    boolean complete(TResult value, Exception error) {
        List<OnCompleteListener<TResult>> toCall;
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            result = value;
            exception = error;
            toCall = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (OnCompleteListener<TResult> listener : toCall) {
            post(listener);
        }
        return true;
    }

    private void post(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }

    public static final class RuntimeExecutionException extends RuntimeException {
        public RuntimeExecutionException(Throwable cause) {
            super(cause);
        }
    }
}
