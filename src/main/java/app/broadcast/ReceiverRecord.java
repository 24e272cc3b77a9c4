package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

/**
 * One registration of a receiver for a filter. broadcasting marks a record already picked for the
 * broadcast being matched; dead marks one unregistered while its delivery was pending.
 */
public final class ReceiverRecord {
    public final IntentFilter filter;
    public final BroadcastReceiver receiver;
    public boolean broadcasting;
    public boolean dead;

    public ReceiverRecord(BroadcastReceiver receiver, IntentFilter filter) {
        this.receiver = receiver;
        this.filter = filter;
    }
}
