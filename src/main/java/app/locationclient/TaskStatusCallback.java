package app.locationclient;

import app.async.Completer;

/**
 * Completes the caller's task when the location service reports the outcome of a request.
 */
public final class TaskStatusCallback {
    public final Completer completer;

    public TaskStatusCallback(Completer completer) {
        this.completer = completer;
    }
}
