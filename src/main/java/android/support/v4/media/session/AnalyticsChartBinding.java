package android.support.v4.media.session;

import android.content.Intent;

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
}
