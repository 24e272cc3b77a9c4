package com.valritix.mbcphone.ms.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** A push, as the push service delivers it, goes out in the app as the local "ReceivePush" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class FCMInteractionServiceTest {

    private static List<Intent> listen(Context context, String action) {
        List<Intent> received = new ArrayList<>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(action));
        return received;
    }

    @Test
    public void aPushWithItsIdReachesTheAppWithItsTextTypeAndId() {
        FCMInteractionService service = Robolectric.setupService(FCMInteractionService.class);
        List<Intent> received = listen(service, "ReceivePush");
        Bundle data = new Bundle();
        data.putString("text", "Login code 123456");
        data.putString("messagetp", "CODE");
        data.putString("messageid", "M-1");
        data.putString("google.message_id", "0:1");

        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        Intent push = received.get(0);
        assertEquals("Login code 123456", push.getStringExtra("text"));
        assertEquals("CODE", push.getStringExtra("messagetp"));
        assertEquals("M-1", push.getStringExtra("messageid"));
    }

    @Test
    public void aPushWithoutAnIdCarriesNoIdExtra() {
        FCMInteractionService service = Robolectric.setupService(FCMInteractionService.class);
        List<Intent> received = listen(service, "ReceivePush");
        Bundle data = new Bundle();
        data.putString("text", "News");

        service.onMessageReceived(new RemoteMessage(data));
        ShadowLooper.idleMainLooper();

        assertEquals(1, received.size());
        assertFalse(received.get(0).hasExtra("messageid"));
        assertTrue(received.get(0).hasExtra("subject"));
    }
}
