// Stand-in for Play services tasks (com.google.android.gms.tasks.OnCompleteListener), used with the Firebase stand-in.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
