// Stand-in for Google Play services (com.google.android.gms.common.api.internal.ListenerHolder): a listener kept for a call, told its results by
// notifiers.
package com.google.android.gms.common.api.internal;

public final class ListenerHolder<L> {
    private volatile L listener;

    public ListenerHolder(L listener) {
        this.listener = listener;
    }

    public void notifyListener(Notifier<? super L> notifier) {
        L current = listener;
        if (current != null) {
            notifier.notifyListener(current);
        }
    }

    public void clear() {
        listener = null;
    }

    public interface Notifier<L> {
        void notifyListener(L listener);

        default void onNotifyListenerFailed() {
        }
    }
}
