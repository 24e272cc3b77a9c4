// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

/** Runs after a history update is stored; keeps the callback and the update's flags. */
public final class e1_2 implements Runnable {
    public final HistorySinceCallback callback;
    public final String sinceId;
    public final boolean isInitialLoad;
    public final boolean shouldTryUpdate;

    public e1_2(HistorySinceCallback callback, String sinceId, boolean isInitialLoad, boolean shouldTryUpdate) {
        this.callback = callback;
        this.sinceId = sinceId;
        this.isInitialLoad = isInitialLoad;
        this.shouldTryUpdate = shouldTryUpdate;
    }

    @Override
    public void run() {
    }
}
