// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.webim.android.sdk.MessageTracker;

/** Keeps the pages received from history; a hands a page on and notes whether it was the last. */
public class MessageHolderImpl {
    public final List messages = new ArrayList();
    public boolean reachedEnd;

    public static void a(MessageHolderImpl holder, MessageTracker.GetMessagesCallback callback, int limit, List page, boolean lastPage) {
        holder.messages.addAll(0, page);
        holder.reachedEnd = lastPage;
        callback.receive(Collections.unmodifiableList(page.size() > limit ? page.subList(page.size() - limit, page.size()) : page));
    }
}
