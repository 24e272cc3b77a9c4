// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import java.util.Collections;
import java.util.List;

import ru.webim.android.sdk.MessageTracker;

/** Keeps a received page in the holder, then hands it to the callback. */
public final class u_2 implements MessageTracker.GetMessagesCallback {
    public final v_2 holder;
    public final int kind;
    public final MessageTracker.GetMessagesCallback callback;

    public u_2(v_2 holder, int kind, MessageTracker.GetMessagesCallback callback) {
        this.holder = holder;
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void receive(List messages) {
        holder.received.addAll(messages);
        callback.receive(Collections.unmodifiableList(messages));
    }
}
