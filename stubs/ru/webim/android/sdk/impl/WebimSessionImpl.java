// Stand-in for the chat SDK's session implementation (ru.webim.android.sdk.impl.WebimSessionImpl, not served
// here). A local session: it keeps the visitor's messages (text and files) in the order sent, as the history of
// the account for as long as the process lives, and reports the operator state; no operator is connected, so
// the operator stays null, nothing is read by an operator and nothing answers.
package ru.webim.android.sdk.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ru.webim.android.sdk.Department;
import ru.webim.android.sdk.FatalErrorHandler;
import ru.webim.android.sdk.Message;
import ru.webim.android.sdk.MessageListener;
import ru.webim.android.sdk.MessageStream;
import ru.webim.android.sdk.MessageTracker;
import ru.webim.android.sdk.Operator;
import ru.webim.android.sdk.Webim;
import ru.webim.android.sdk.WebimSession;

public final class WebimSessionImpl implements WebimSession, MessageStream {

    /** The history of each account, oldest first. */
    private static final Map<String, List<MessageImpl>> HISTORY = new HashMap<>();

    private final Thread thread = Thread.currentThread();
    private final List<MessageImpl> history;
    private final List<Tracker> trackers = new ArrayList<>();
    public final String accountName;
    public final String location;
    public final Webim.PushSystem pushSystem;
    public final String pushToken;
    public final String visitorFieldsJson;
    public final FatalErrorHandler errorHandler;
    private boolean running;
    private boolean destroyed;
    private VisitSessionState visitSessionState = VisitSessionState.IDLE;
    private ChatState chatState = ChatState.NONE;
    private CurrentOperatorChangeListener operatorListener;
    private VisitSessionStateListener visitSessionStateListener;
    private ChatStateListener chatStateListener;
    private OperatorTypingListener typingListener;

    public WebimSessionImpl(String accountName, String location, Webim.PushSystem pushSystem, String pushToken,
                            String visitorFieldsJson, FatalErrorHandler errorHandler) {
        this.accountName = accountName;
        this.location = location;
        this.pushSystem = pushSystem;
        this.pushToken = pushToken;
        this.visitorFieldsJson = visitorFieldsJson;
        this.errorHandler = errorHandler;
        synchronized (HISTORY) {
            List<MessageImpl> list = HISTORY.get(accountName);
            if (list == null) {
                list = new ArrayList<>();
                HISTORY.put(accountName, list);
            }
            history = list;
        }
    }

    /** Forgets the stored visitor of the chat (the app calls it when the user's data is cleared). */
    public static void clearVisitorData(Context context, SharedPreferences preferences) {
        synchronized (HISTORY) {
            HISTORY.clear();
        }
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
    }

    private void checkAccess() {
        if (thread != Thread.currentThread()) {
            throw new RuntimeException("All Webim actions must be invoked from thread on which the session has been created. Created on: " + thread + ", current thread: " + Thread.currentThread());
        }
        if (destroyed) {
            throw new IllegalStateException("Can't use destroyed session");
        }
    }

    @Override
    public void resume() {
        checkAccess();
        running = true;
    }

    @Override
    public void pause() {
        checkAccess();
        running = false;
    }

    @Override
    public void destroy() {
        if (!destroyed) {
            checkAccess();
            running = false;
            destroyed = true;
            trackers.clear();
        }
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public MessageStream getStream() {
        return this;
    }

    public VisitSessionState getVisitSessionState() {
        return visitSessionState;
    }

    public ChatState getChatState() {
        return chatState;
    }

    @Override
    public Operator getCurrentOperator() {
        return null;
    }

    @Override
    public List<Department> getDepartmentList() {
        return null;
    }

    @Override
    public Message.Id sendMessage(String message) {
        checkAccess();
        MessageImpl sending = new MessageImpl(newId(), null, null, null, null, Message.Type.VISITOR,
                System.currentTimeMillis(), message, Message.SendStatus.SENDING, null, false);
        return post(sending);
    }

    @Override
    public Message.Id sendFile(File file, String name, String mimeType, SendFileCallback callback) {
        checkAccess();
        int width = 0;
        int height = 0;
        if (mimeType != null && mimeType.startsWith("image/")) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getPath(), options);
            width = Math.max(options.outWidth, 0);
            height = Math.max(options.outHeight, 0);
        }
        MessageImpl.FileInfoImpl info = new MessageImpl.FileInfoImpl(mimeType, name, file.length(), Uri.fromFile(file).toString(), width, height);
        MessageImpl sending = new MessageImpl(newId(), null, null, null, null, Message.Type.FILE_FROM_VISITOR,
                System.currentTimeMillis(), name, Message.SendStatus.SENDING, info, false);
        Message.Id id = post(sending);
        if (callback != null) {
            callback.onProgress(id, file.length());
            callback.onSuccess(id);
        }
        return id;
    }

    /** Adds the message at the end, then marks it sent: the stream keeps it, and the chat waits in the queue. */
    private Message.Id post(MessageImpl sending) {
        synchronized (HISTORY) {
            history.add(sending);
        }
        for (Tracker tracker : new ArrayList<>(trackers)) {
            tracker.listener.messageAdded(null, sending);
        }
        MessageImpl sent = sending.with(Message.SendStatus.SENT, sending.getClientSideId().toString(), false);
        synchronized (HISTORY) {
            history.set(history.indexOf(sending), sent);
        }
        for (Tracker tracker : new ArrayList<>(trackers)) {
            tracker.listener.messageChanged(sending, sent);
        }
        setVisitSessionState(VisitSessionState.CHAT);
        if (chatState != ChatState.QUEUE) {
            setChatState(ChatState.QUEUE);
        }
        return sending.getClientSideId();
    }

    private static Message.Id newId() {
        return new MessageImpl.StringId(UUID.randomUUID().toString());
    }

    @Override
    public void closeChat() {
        checkAccess();
        if (chatState != ChatState.NONE && chatState != ChatState.CLOSED_BY_VISITOR) {
            setChatState(ChatState.CLOSED_BY_VISITOR);
            setVisitSessionState(VisitSessionState.IDLE_AFTER_CHAT);
        }
    }

    @Override
    public void startChatWithDepartmentKey(String departmentKey) {
        checkAccess();
        if (chatState == ChatState.NONE || chatState == ChatState.CLOSED_BY_VISITOR || chatState == ChatState.CLOSED_BY_OPERATOR) {
            setVisitSessionState(VisitSessionState.CHAT);
            setChatState(ChatState.QUEUE);
        }
    }

    private void setChatState(ChatState state) {
        ChatState old = chatState;
        chatState = state;
        if (chatStateListener != null && old != state) {
            chatStateListener.onStateChange(old, state);
        }
    }

    private void setVisitSessionState(VisitSessionState state) {
        VisitSessionState old = visitSessionState;
        visitSessionState = state;
        if (visitSessionStateListener != null && old != state) {
            visitSessionStateListener.onStateChange(old, state);
        }
    }

    @Override
    public MessageTracker newMessageTracker(MessageListener listener) {
        checkAccess();
        Tracker tracker = new Tracker(listener);
        trackers.add(tracker);
        return tracker;
    }

    @Override
    public void setCurrentOperatorChangeListener(CurrentOperatorChangeListener listener) {
        operatorListener = listener;
    }

    @Override
    public void setVisitSessionStateListener(VisitSessionStateListener listener) {
        visitSessionStateListener = listener;
    }

    @Override
    public void setChatStateListener(ChatStateListener listener) {
        chatStateListener = listener;
    }

    @Override
    public void setOperatorTypingListener(OperatorTypingListener listener) {
        typingListener = listener;
    }

    /** Hands out the history page by page, going back from the newest; later messages reach the listener. */
    private final class Tracker implements MessageTracker {
        final MessageListener listener;
        /** Index in the history of the oldest message handed out; -1 until the first page. */
        int oldest = -1;

        Tracker(MessageListener listener) {
            this.listener = listener;
        }

        @Override
        public void getNextMessages(int limit, GetMessagesCallback callback) {
            checkAccess();
            if (limit <= 0) {
                throw new IllegalArgumentException("limit must be positive");
            }
            List<Message> page;
            synchronized (HISTORY) {
                int end = oldest < 0 ? history.size() : oldest;
                int start = Math.max(0, end - limit);
                page = new ArrayList<>(history.subList(start, end));
                oldest = start;
            }
            callback.receive(Collections.unmodifiableList(page));
        }

        @Override
        public void destroy() {
            trackers.remove(this);
        }
    }
}
