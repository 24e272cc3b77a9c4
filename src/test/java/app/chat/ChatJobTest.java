package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.banking.MenuSection2;
import app.chat.adapter.ChatFragment;
import app.start.AppDriver;
import app.start.Views;

import com.valritix.mbcphone.R;
import com.valritix.mbcphone.activities.ChatActivity;

import ru.webim.android.sdk.Message;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The chat with the bank (the bank's settings name the WebIM chat), from the main screen's Menu:
 * two messages and a file sent (a blank message is not), the chat closed, and the three in its history
 * when it is opened again.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    AppDriver app;

    @After
    public void stop() {
        if (app != null) {
            app.stop();
        }
    }

    @Test
    public void twoMessagesAndAFileAreSentTheChatClosedAndTheyStayInItsHistory() throws Exception {
        app = AppDriver.open(MenuSection2.CHAT);
        assertTrue(app.activity.toString(), app.activity instanceof ChatActivity);
        // the header says once that no operator is there yet
        String header = Views.texts(app.activity.findViewById(R.id.operator_info));
        assertEquals(header, 1, header.split("Waiting for an operator", -1).length - 1);
        send("   ");
        assertEquals(0, chat().adapter.getItemCount());
        send("Добрый день");
        send("Нужна выписка за ноябрь");

        // The expand button shows the attach and close buttons; the file comes from the picker the app starts.
        app.click(R.id.expand_button).click(R.id.attach_file_button);
        Intent pick = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri file = Uri.parse("content://downloads/public_downloads/act.pdf");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(file,
                new java.io.ByteArrayInputStream("%PDF-1.4 act".getBytes()));
        shadowOf(app.activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        app.idle();
        assertTrue(Views.texts(app), Views.texts(app).contains("Нужна выписка за ноябрь"));
        assertEquals(3, chat().adapter.getItemCount());

        // Closing the chat ends the chat screen; opened again, it shows the history in the order sent.
        app.click(R.id.expand_button).click(R.id.close_chat_button);
        assertTrue(app.activity.isFinishing());
        app.back();
        app.tapMenu(MenuSection2.CHAT);
        assertTrue(app.until(() -> chat().adapter.getItemCount() == 3));
        java.util.List<?> history = chat().adapter.messages;
        assertEquals("Добрый день", ((Message) history.get(0)).getText());
        assertEquals("Нужна выписка за ноябрь", ((Message) history.get(1)).getText());
        assertEquals("act.pdf", ((Message) history.get(2)).getAttachment().getFileInfo().getFileName());
        assertTrue(Views.texts(app), Views.texts(app).contains("act.pdf"));
    }

    private ChatFragment chat() {
        return (ChatFragment) ((FragmentActivity) app.activity).getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /** Types the text into the chat's input and taps send. */
    private void send(String text) throws InterruptedException {
        chat().messageInput.setText(text);
        app.click(R.id.send_button);
    }
}
