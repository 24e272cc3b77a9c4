/*
 * Receives Firebase Cloud Messaging events and relays them to the app as local broadcasts, and
 * registers one named FirebaseApp per push channel to obtain tokens. registerTokens collects
 * complete credentials for "UsualPush" and "PCPush" when push is available and the matching switch
 * is on. It deletes existing FirebaseApps with those names, then initializes each app and requests
 * its token asynchronously, gathering results in the g_2 registration. onNewToken reruns the whole
 * registration, and onCreate sets broadcastManager, which the message callbacks use.
 */
package com.valritix.mbcphone.ms.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.session.AnalyticsChartBinding;

import androidx.appcompat.widget.y_2;
import androidx.fragment.app.g_2;

import app.di.AppComponent;
import app.requisites.RequisitesInfo;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import mediarouter.CallbackDispatcher;
import app.binding.PushScreenBinding;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import com.valritix.mbcphone.application.MBSClient;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Класс для обработки входящих сообщений
 */
public class FCMInteractionService extends FirebaseMessagingService {

    public static final int DEFAULT_VALUE = 0;

    /**
     * менеджер для локальной рассылки сообщений
     */
    public LocalBroadcastManager broadcastManager;

    public static void registerTokens(AppComponent app, Context context) {
        g_2 registration = new g_2(app, context);
        PushScreenBinding pushSettings = ((MBSClient) registration.b).pushReceiverManager;
        y_2 session;
        HashMap<String, RequisitesInfo> credentials;
        // The session is assigned inside the condition; when any check fails, credentials stay
        // null and nothing is registered.
        if (pushSettings != null && (session = ((MBSClient) pushSettings.rootView).notificationController) != null
                && session.d_3 != null && pushSettings.isPushAvailable()) {
            credentials = new HashMap<>();
            boolean usualPushEnabled = pushSettings.isPushEnabled();
            Object profiles = pushSettings.sessionManager;
            // A channel is added only when its switch is on and its RequisitesInfo is complete, so
            // the map can end up empty.
            if (usualPushEnabled) {
                RequisitesInfo usualPush = (RequisitesInfo) ((AnalyticsChartBinding) profiles).getPushState();
                if (usualPush != null && usualPush.isComplete()) {
                    credentials.put("UsualPush", usualPush);
                }
            }
            if (pushSettings.isFeatureEnabled()) {
                RequisitesInfo pcPush = (RequisitesInfo) ((AnalyticsChartBinding) profiles).getPcState();
                if (pcPush != null && pcPush.isComplete()) {
                    credentials.put("PCPush", pcPush);
                }
            }
        } else {
            credentials = null;
        }
        // Stored even when null or empty, so the registration reflects the latest check.
        registration.e = credentials;
        if (credentials != null && !credentials.isEmpty()) {
            registration.f = new HashMap<>(((Map) registration.e).size());
            // drop already registered messaging instances for the same keys
            for (FirebaseApp messagingApp : FirebaseApp.getApps((Context) registration.c)) {
                Map pending = (Map) registration.e;
                if (pending.containsKey(messagingApp.getName())) {
                    try {
                        messagingApp.delete();
                    } catch (Exception ignored) {
                    }
                }
            }
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) registration.e).entrySet()) {
                String key = (String) entry.getKey();
                try {
                    FirebaseOptions options = g_2.h((RequisitesInfo) entry.getValue());
                    FirebaseMessaging messaging = (FirebaseMessaging) FirebaseApp.initializeApp((Context) registration.c, options, key)
                            .get(FirebaseMessaging.class);
                    // The token is fetched asynchronously. CallbackDispatcher kind 6 gets the
                    // registration and key to store the result.
                    messaging.getToken().addOnCompleteListener(new CallbackDispatcher(6, registration, key));
                } catch (Exception e) {
                    ((Map) registration.f).put(key, null);
                    // A key whose options or app could not be built is recorded with a null token,
                    // and o() runs after each such failure.
                    registration.o();
                }
            }
        }
    }

    @Override
    public final void onDeletedMessages() {
        broadcastManager.sendBroadcast(new Intent("PushMessagesDeleted"));
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Intent intent = new Intent("ReceivePush");
        // getOrDefault with a null default behaves like get, so a missing text, messagetp or
        // subject arrives as a null extra, while messageid is put only when present, so receivers
        // can test it with hasExtra.
        intent.putExtra("text", message.getData().getOrDefault("text", null));

        if (message.getData().containsKey("messageid")) {
            intent.putExtra("messageid", message.getData().getOrDefault("messageid", null));
        }

        intent.putExtra("messagetp", message.getData().getOrDefault("messagetp", null));
        intent.putExtra("subject", message.getData().getOrDefault("subject", null));

        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public final void onNewToken(String token) {
        // A token change on any instance re-registers every channel.
        registerTokens((AppComponent) getApplication(), getApplicationContext());
    }

    @Override
    public final void onCreate() {
        broadcastManager = LocalBroadcastManager.getInstance(this);
    }

}
