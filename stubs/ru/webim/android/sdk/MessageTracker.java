// Stand-in for the chat SDK's ru.webim.android.sdk.MessageTracker (not served here): pages through the
// stream's history, newest pages first, each page oldest-first.
package ru.webim.android.sdk;

import java.util.List;

public interface MessageTracker {
    void getNextMessages(int limit, GetMessagesCallback callback);

    void destroy();

    interface GetMessagesCallback {
        void receive(List<? extends Message> messages);
    }
}
