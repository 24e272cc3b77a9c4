// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.webim.android.sdk.MessageTracker;

/** The stored history; f hands the newest limit messages to the callback. */
public class SQLiteHistoryStorage {
    public final List messages = new ArrayList();

    public static void f(SQLiteHistoryStorage storage, int limit, MessageTracker.GetMessagesCallback callback) {
        int end = storage.messages.size();
        callback.receive(Collections.unmodifiableList(new ArrayList(storage.messages.subList(Math.max(0, end - limit), end))));
    }
}
