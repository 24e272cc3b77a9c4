// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import java.util.List;
import java.util.Set;

/** Takes a history update; done runs once it is stored. */
public interface HistoryReceiver {
    void receiveHistoryUpdate(List messages, Set messageIds, Runnable done);
}
