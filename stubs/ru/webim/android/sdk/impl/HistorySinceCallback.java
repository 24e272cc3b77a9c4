// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import java.util.List;
import java.util.Set;

public interface HistorySinceCallback {
    void onSuccess(List messages, Set messageIds, boolean shouldTryUpdate, boolean isInitialLoad, String sinceId);
}
