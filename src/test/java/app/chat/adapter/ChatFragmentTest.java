package app.chat.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valritix.mbcphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.resources2.ViewIds;
import ru.webim.android.sdk.Message;
import ru.webim.android.sdk.Webim;
import ru.webim.android.sdk.WebimSession;

/** Job G5: the chat screen over a session; what the user sends is kept in order, newest at the bottom (position 0). */
@RunWith(RobolectricTestRunner.class)
public class ChatFragmentTest {

    private static ChatFragment open(AppCompatActivity activity, String account) {
        WebimSession session = Webim.newSessionBuilder().setContext(activity).setAccountName(account).build();
        ChatFragment fragment = new ChatFragment();
        fragment.webimSession = session;
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    private static AppCompatActivity activity() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup().get();
    }

    @Test
    public void sentMessagesAreListedNewestFirstAndMarkedSentNotRead() {
        AppCompatActivity activity = activity();
        ChatFragment fragment = open(activity, "order");
        fragment.messageInput.setText("  first  ");
        activity.findViewById(ViewIds.send_button).performClick();
        fragment.messageInput.setText("second");
        activity.findViewById(ViewIds.send_button).performClick();
        ShadowLooper.idleMainLooper();

        MessageAdapter adapter = fragment.adapter;
        assertEquals(2, adapter.getItemCount());
        assertEquals("first", ((Message) adapter.messages.get(0)).getText());
        assertEquals(MessageViewType.VISITOR.ordinal(), adapter.getItemViewType(0));
        assertEquals("", fragment.messageInput.getText().toString());

        // position 0 is the newest message; a sent one shows a single tick (no operator has read it)
        MessageViewHolder holder = (MessageViewHolder) adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        assertEquals("second", holder.bodyText.getText().toString());
        assertEquals(View.VISIBLE, holder.tickIcon.getVisibility());
        assertFalse(holder.message.isReadByOperator());
        assertEquals(Message.SendStatus.SENT, holder.message.getSendStatus());
    }

    @Test
    public void aNewSessionOfTheAccountShowsTheHistoryInOrder() {
        AppCompatActivity activity = activity();
        ChatFragment first = open(activity, "history");
        first.webimSession.getStream().sendMessage("one");
        first.webimSession.getStream().sendMessage("two");
        activity.getSupportFragmentManager().beginTransaction().remove(first).commitNow();

        ChatFragment second = open(activity, "history");
        assertEquals(2, second.adapter.getItemCount());
        assertEquals("one", ((Message) second.adapter.messages.get(0)).getText());
        assertEquals("two", ((Message) second.adapter.messages.get(1)).getText());
        // no operator: the header says so
        TextView subtitle = second.getView().findViewById(ViewIds.action_bar_subtitle);
        assertNotNull(subtitle.getText());
    }

    @Test
    public void blankInputSendsNothing() {
        AppCompatActivity activity = activity();
        ChatFragment fragment = open(activity, "blank");
        fragment.messageInput.setText("   ");
        activity.findViewById(ViewIds.send_button).performClick();
        assertEquals(0, fragment.adapter.getItemCount());
    }
}
