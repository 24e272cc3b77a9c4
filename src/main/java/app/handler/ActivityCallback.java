package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.media.session.AnalyticsChartBinding;

import app.broadcast.LocalBroadcastManager;
import app.broadcast.ReceiverRecord;

import java.util.ArrayList;

/**
 * The main-thread handler of a LocalBroadcastManager: message 1 hands every queued broadcast to
 * the receivers it matched, skipping those unregistered since it was queued.
 */
public final class ActivityCallback extends Handler {
    public final LocalBroadcastManager manager;

    public ActivityCallback(LocalBroadcastManager manager, Looper looper) {
        super(looper);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what != 1) {
            super.handleMessage(message);
            return;
        }
        while (true) {
            AnalyticsChartBinding[] broadcasts;
            // The queue is taken under the receivers' lock, as sendBroadcast fills it; delivery
            // runs outside it so a receiver may send or register in turn.
            synchronized (manager.receivers) {
                int size = manager.pendingBroadcasts.size();
                if (size <= 0) {
                    return;
                }
                broadcasts = new AnalyticsChartBinding[size];
                manager.pendingBroadcasts.toArray(broadcasts);
                manager.pendingBroadcasts.clear();
            }
            for (AnalyticsChartBinding broadcast : broadcasts) {
                ArrayList receivers = broadcast.getReceivers();
                for (int i = 0; i < receivers.size(); i++) {
                    ReceiverRecord record = (ReceiverRecord) receivers.get(i);
                    if (!record.dead) {
                        record.receiver.onReceive(manager.context, broadcast.getIntent());
                    }
                }
            }
        }
    }
}
