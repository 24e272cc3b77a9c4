package android.support.v4.media.session;

import android.content.Intent;

import app.banking.ConfigKey;
import app.requisites.RequisitesInfo;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.structures.FunctionalitySettings;

import java.util.ArrayList;

/**
 * Kind 6 is a local broadcast waiting for delivery: the intent and the receiver records it matched
 * (LocalBroadcastManager.pendingBroadcasts). Kind 18 is bound to the client by PushScreenBinding.
 */
public final class AnalyticsChartBinding {
    public final int kind;
    public final Object first;
    public final Object second;

    public AnalyticsChartBinding(int kind, Intent intent, ArrayList receivers) {
        this.kind = kind;
        this.first = intent;
        this.second = receivers;
    }

    public AnalyticsChartBinding(Object client, int kind) {
        this.kind = kind;
        this.first = client;
        this.second = null;
    }

    /** Kind 6: the broadcast intent. */
    public final Intent getIntent() {
        return (Intent) first;
    }

    /** Kind 6: the ReceiverRecords to deliver the intent to. */
    public final ArrayList getReceivers() {
        return (ArrayList) second;
    }

    /**
     * Kind 18: the Firebase profile of the usual push (application id, API key, project id, sender
     * id), from the bank's CommonPush settings; null before the settings are loaded.
     */
    public final RequisitesInfo getPushState() {
        return getProfile(ConfigKey.FCM_SENDER_ID, "CommonPush");
    }

    /** Kind 18: the profile of the PC push, the same project with the ElbeTor sender id. */
    public final RequisitesInfo getPcState() {
        return getProfile(ConfigKey.PC_FCM_SENDER_ID, "ElbeTor");
    }

    private RequisitesInfo getProfile(ConfigKey senderKey, String senderCategory) {
        FunctionalitySettings settings = ((MBSClient) first).pushManager.getFunctionalitySettings();
        if (settings == null) {
            return null;
        }
        return new RequisitesInfo(settings.getSetting("CommonPush", ConfigKey.FCM_APPLICATION_ID.toString()),
                settings.getSetting("CommonPush", ConfigKey.FCM_API_KEY.toString()),
                settings.getSetting("CommonPush", ConfigKey.FCM_PROJECT_ID.toString()),
                settings.getSetting(senderCategory, senderKey.toString()));
    }
}
