// Stand-in for the chat SDK's ru.webim.android.sdk.MessageStream (not served here).
package ru.webim.android.sdk;

import java.io.File;
import java.util.List;

public interface MessageStream {

    enum VisitSessionState { CHAT, DEPARTMENT_SELECTION, IDLE, IDLE_AFTER_CHAT, OFFLINE_MESSAGE, UNKNOWN }

    enum ChatState { CHATTING, CHATTING_WITH_ROBOT, CLOSED_BY_OPERATOR, CLOSED_BY_VISITOR, INVITATION, NONE, QUEUE, UNKNOWN }

    Operator getCurrentOperator();

    List<Department> getDepartmentList();

    Message.Id sendMessage(String message);

    Message.Id sendFile(File file, String name, String mimeType, SendFileCallback callback);

    void closeChat();

    void startChatWithDepartmentKey(String departmentKey);

    MessageTracker newMessageTracker(MessageListener listener);

    void setCurrentOperatorChangeListener(CurrentOperatorChangeListener listener);

    void setVisitSessionStateListener(VisitSessionStateListener listener);

    void setChatStateListener(ChatStateListener listener);

    void setOperatorTypingListener(OperatorTypingListener listener);

    interface CurrentOperatorChangeListener {
        void onOperatorChanged(Operator oldOperator, Operator newOperator);
    }

    interface VisitSessionStateListener {
        void onStateChange(VisitSessionState previousState, VisitSessionState newState);
    }

    interface ChatStateListener {
        void onStateChange(ChatState oldState, ChatState newState);
    }

    interface OperatorTypingListener {
        void onOperatorTypingStateChanged(boolean isTyping);
    }

    interface SendFileCallback {
        void onProgress(Message.Id id, long sentBytes);

        void onSuccess(Message.Id id);
    }
}
