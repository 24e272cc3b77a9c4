// Stand-in for the chat SDK's ru.webim.android.sdk.MessageListener (not served here).
package ru.webim.android.sdk;

public interface MessageListener {
    /** message is added right before before (null: at the end). */
    void messageAdded(Message before, Message message);

    void messageRemoved(Message message);

    void messageChanged(Message from, Message to);

    void allMessagesRemoved();
}
