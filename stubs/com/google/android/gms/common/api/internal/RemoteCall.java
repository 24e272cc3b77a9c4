// Stand-in for Google Play services (com.google.android.gms.common.api.internal.RemoteCall): a call made on a client, completing the task.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<T, U> {
    void accept(T client, U taskCompletionSource);
}
