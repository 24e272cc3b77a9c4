package app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.messaging.RemoteMessage;
import com.valritix.mbcphone.R;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.ms.push.FCMInteractionService;
import com.valritix.mbcphone.push.PushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import app.binding.PushScreenBinding;

/**
 * In the app: a push the push service delivers reaches the push state
 * (PushBroadcastReceiver into MBSClient.pushReceiverManager), and is queued for the screen in front.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceiveTest {

    private static void push(String type, String text, String id) {
        FCMInteractionService service = Robolectric.setupService(FCMInteractionService.class);
        Bundle data = new Bundle();
        data.putString("text", text);
        data.putString("messagetp", type);
        data.putString("messageid", id);
        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();
    }

    private static ActivityController<AppCompatActivity> screen() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        return controller.setup();
    }

    @Test
    public void aPushIsKeptAndQueuedForTheScreenInFront() {
        AppCompatActivity activity = screen().get();
        PushScreenBinding binding = MBSClient.instance.pushReceiverManager;
        assertSame(activity, binding.host);

        push("INFO", "Branch hours change on Monday", "M-7");

        List all = (List) binding.allMessages;
        assertEquals(1, all.size());
        PushMessage message = (PushMessage) all.get(0);
        assertEquals(PushType.INFO, message.type);
        assertEquals(PushStatus.RECEIVED, message.source);
        assertTrue(((List) binding.queuedMessages).contains(message));
    }

    @Test
    public void withNoScreenInFrontAPushIsKeptButNotQueued() {
        ActivityController<AppCompatActivity> controller = screen();
        controller.pause();
        PushScreenBinding binding = MBSClient.instance.pushReceiverManager;

        push("INFO", "New tariffs", "M-8");

        assertEquals(1, ((List) binding.allMessages).size());
        assertTrue(((List) binding.queuedMessages).isEmpty());
    }

    @Test
    public void pushNotFoundIsFoundByItsOwnValue() {
        assertSame(app.keys.ResultCode.PUSH_NOT_FOUND, app.keys.ResultCode.byValue(app.keys.ResultCode.PUSH_NOT_FOUND.getValue()));
    }
}
