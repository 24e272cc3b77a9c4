// Stand-in for Play services tasks (com.google.android.gms.tasks.Continuation): what a task's result turns into.
package com.google.android.gms.tasks;

public interface Continuation<TResult, TContinuationResult> {
    TContinuationResult then(Task<TResult> task) throws Exception;
}
