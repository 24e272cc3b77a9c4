package app.locationclient;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the caller's task when the location service reports the outcome of a request.
 */
public final class TaskStatusCallback {
    public final TaskCompletionSource completer;

    public TaskStatusCallback(TaskCompletionSource completer) {
        this.completer = completer;
    }
}
