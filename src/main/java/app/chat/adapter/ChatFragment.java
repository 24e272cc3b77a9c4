package app.chat.adapter;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.ChatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.resources2.DrawableIds;
import app.resources2.ViewIds;
import content.MultiListener;
import ru.webim.android.sdk.Message;
import ru.webim.android.sdk.MessageListener;
import ru.webim.android.sdk.MessageStream;
import ru.webim.android.sdk.MessageTracker;
import ru.webim.android.sdk.Operator;
import ru.webim.android.sdk.WebimSession;

/**
 * The chat screen over a Webim session: the message list (newest at the bottom, MessageAdapter keeps it
 * oldest-first), the operator header, the input with its expand and attach panels.
 */
public class ChatFragment extends Fragment implements MessageListener, MessageTracker.GetMessagesCallback {

    public static final int PICK_FILE_REQUEST = 2;
    public static final int HISTORY_PAGE = 25;

    /** Set once by ChatFormController before the fragment is shown. */
    public WebimSession webimSession;
    public MessageTracker tracker;
    public MessageAdapter adapter;
    public RecyclerView recyclerView;
    public View operatorInfoView;
    public View expandPanel;
    public View attachPanel;
    public EditText messageInput;
    public BottomPanel bottomPanel;
    public boolean loadingHistory;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened without a session (as a bottom menu section), the chat is shown by ChatActivity, which builds one.
        if (webimSession == null && getActivity() != null && !(getActivity() instanceof ChatActivity)) {
            startActivity(new Intent(getActivity(), ChatActivity.class));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webim_chat, container, false);
        operatorInfoView = view.findViewById(R.id.operator_info);
        expandPanel = view.findViewById(R.id.expand_panel);
        attachPanel = view.findViewById(R.id.add_attachment_layout);
        messageInput = view.findViewById(R.id.message_input);
        bottomPanel = new BottomPanel(view.findViewById(R.id.bottom_panel), expandPanel);
        recyclerView = view.findViewById(R.id.chat_messages);
        adapter = new MessageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        FloatingActionButton scrollDown = view.findViewById(R.id.scroll_down_button);
        scrollDown.setOnClickListener(new ActionClickListener(1, scrollDown, recyclerView));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                int first = layoutManager.findFirstVisibleItemPosition();
                scrollDown.setVisibility(first > 0 ? View.VISIBLE : View.GONE);
                // older messages are fetched when the oldest one shown comes into view
                if (layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    requestHistory();
                }
            }
        });

        View expandButton = view.findViewById(R.id.expand_button);
        expandButton.setOnClickListener(new ActionClickListener2(this, expandButton, expandButton, 0));
        view.findViewById(ViewIds.send_button).setOnClickListener(new ChatClickListener(this, 1));
        view.findViewById(R.id.attach_file_button).setOnClickListener(v -> {
            collapsePanel(expandButton);
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(intent, PICK_FILE_REQUEST);
        });
        view.findViewById(R.id.close_chat_button).setOnClickListener(v -> {
            collapsePanel(expandButton);
            if (webimSession != null) {
                webimSession.getStream().closeChat();
            }
        });

        if (webimSession != null) {
            MessageStream stream = webimSession.getStream();
            OperatorStateListener operatorListener = new OperatorStateListener(this, view);
            stream.setCurrentOperatorChangeListener(operatorListener);
            stream.setVisitSessionStateListener(operatorListener);
            stream.setOperatorTypingListener(new TaskDispatcher(this, view, view.findViewById(ViewIds.action_bar_subtitle), 0));
            stream.setChatStateListener(new MultiListener(0, this));
            operatorListener.onOperatorChanged(null, stream.getCurrentOperator());
            tracker = stream.newMessageTracker(this);
            requestHistory();
        }
        return view;
    }

    /** Asks the tracker for the page of history before the oldest message shown. */
    public void requestHistory() {
        if (tracker != null && !loadingHistory) {
            loadingHistory = true;
            tracker.getNextMessages(HISTORY_PAGE, this);
        }
    }

    @Override
    public void receive(List<? extends Message> messages) {
        // A page is oldest-first and older than everything shown, so it goes in front of the list.
        adapter.messages.addAll(0, messages);
        adapter.notifyDataSetChanged();
        loadingHistory = messages.isEmpty();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webimSession != null) {
            webimSession.resume();
        }
    }

    @Override
    public void onPause() {
        if (webimSession != null) {
            webimSession.pause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (webimSession != null) {
            if (tracker != null) {
                tracker.destroy();
            }
            webimSession.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void messageAdded(Message before, Message message) {
        int index = before == null ? -1 : indexOf(before);
        if (index < 0) {
            adapter.messages.add(message);
            adapter.notifyItemInserted(0);
            recyclerView.scrollToPosition(0);
        } else {
            adapter.messages.add(index, message);
            adapter.notifyItemInserted(adapter.messages.size() - index - 1);
        }
    }

    @Override
    public void messageRemoved(Message message) {
        int index = indexOf(message);
        if (index >= 0) {
            adapter.messages.remove(index);
            adapter.notifyItemRemoved(adapter.messages.size() - index);
        }
    }

    @Override
    public void messageChanged(Message from, Message to) {
        int index = indexOf(from);
        if (index >= 0) {
            adapter.messages.set(index, to);
            adapter.notifyItemChanged(adapter.messages.size() - index - 1);
        }
    }

    @Override
    public void allMessagesRemoved() {
        adapter.messages.clear();
        adapter.notifyDataSetChanged();
    }

    private int indexOf(Message message) {
        for (int i = adapter.messages.size() - 1; i >= 0; i--) {
            if (((Message) adapter.messages.get(i)).getClientSideId().equals(message.getClientSideId())) {
                return i;
            }
        }
        return -1;
    }

    /** Shows the operator's name and photo in the header; without an operator, the default icon. */
    public void bindOperator(View view, Operator operator) {
        TextView title = view.findViewById(R.id.action_bar_title);
        ImageView photo = view.findViewById(ViewIds.sender_photo);
        if (operator == null) {
            title.setText(null);
            photo.setImageResource(DrawableIds.ic_account);
            return;
        }
        title.setText(operator.getName());
        if (operator.getAvatarUrl() != null) {
            Glide.with(this).load(operator.getAvatarUrl()).into(photo);
        } else {
            photo.setImageResource(DrawableIds.ic_account);
        }
    }

    /** Hides the expand panel and turns the button back. */
    public void collapsePanel(View button) {
        expandPanel.clearAnimation();
        expandPanel.setVisibility(View.GONE);
        button.clearAnimation();
    }

    /** The chat was closed: the screen goes away. */
    public void finishChat() {
        Activity activity = getActivity();
        if (activity instanceof ChatActivity) {
            activity.finish();
        } else if (isAdded()) {
            getParentFragmentManager().popBackStack();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == 0) {
            adapter.saveAttachment();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_FILE_REQUEST || resultCode != Activity.RESULT_OK || data == null || data.getData() == null || webimSession == null) {
            return;
        }
        Uri uri = data.getData();
        String name = uri.getLastPathSegment();
        try (Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            }
        } catch (RuntimeException ignored) {
        }
        File file = new File(requireContext().getCacheDir(), name == null ? "file" : name);
        try (InputStream in = requireContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            return;
        }
        webimSession.getStream().sendFile(file, file.getName(), requireContext().getContentResolver().getType(uri), null);
    }

    /** The input bar; its controller folds the expand panel away (state 0) or shows it. */
    public static final class BottomPanel {
        public final View view;
        public final PanelController panelController;

        public BottomPanel(View view, View panel) {
            this.view = view;
            this.panelController = new PanelController(panel);
        }
    }

    public static final class PanelController {
        public final View panel;
        public int state;

        public PanelController(View panel) {
            this.panel = panel;
        }

        public void setPanelState(int state) {
            this.state = state;
            panel.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
        }
    }
}
