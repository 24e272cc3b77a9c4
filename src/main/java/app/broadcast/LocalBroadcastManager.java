/*
 * Keeps an in-process registry of BroadcastReceivers and their IntentFilters, indexed both by
 * receiver (receivers) and by action (receiversByAction). registerReceiver adds each new record to
 * both maps; sendBroadcast matches an intent against the records for its action and queues the
 * matches before signalling the handler; unregisterReceiver removes a receiver's records from both
 * maps. All three methods synchronize on receivers, and getInstance synchronizes on lock to create
 * the single shared instance.
 */
package app.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.media.session.AnalyticsChartBinding;

import app.handler.ActivityCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.Set;

/**
 * In-process broadcast registry: matching broadcasts are queued and handed to
 * a handler on the main looper for delivery.
 */
public final class LocalBroadcastManager {
    /**
     * Guards the check and creation of sInstance in getInstance.
     */
    public static final Object lock = new Object();
    public static LocalBroadcastManager sInstance;

    /**
     * Bound to the context's main looper; sendBroadcast posts message 1 to it when entries are
     * queued.
     */
    public final ActivityCallback handler;
    public final Context context;
    public final HashMap receivers;
    /**
     * Maps an action string to the records whose filter lists that action; a record appears once
     * for each action in its filter.
     */
    public final HashMap receiversByAction;
    /**
     * Entries queued by sendBroadcast, each pairing the intent with the records that matched it.
     */
    public final ArrayList pendingBroadcasts;

    public LocalBroadcastManager(Context context) {
        receivers = new HashMap<>();
        receiversByAction = new HashMap<>();
        pendingBroadcasts = new ArrayList<>();
        this.context = context;
        handler = new ActivityCallback(this, context.getMainLooper());
    }

    public static LocalBroadcastManager getInstance(Context context) {
        synchronized (lock) {
            if (sInstance == null) {
                // The application context is stored rather than the caller's, so a call with any
                // context yields the same long-lived instance.
                sInstance = new LocalBroadcastManager(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        HashMap hashMap = receivers;
        synchronized (hashMap) {
            // Each call makes a new record, so registering the same receiver twice gives two
            // records that can both match one broadcast.
            ReceiverRecord receiverRecord = new ReceiverRecord(receiver, filter);
            ArrayList list = (ArrayList) hashMap.get(receiver);
            if (list == null) {
                list = new ArrayList<>(1);
                hashMap.put(receiver, list);
            }
            list.add(receiverRecord);
            // The record is indexed under every action of its filter; a filter with no actions is
            // kept in receivers but can never be found by sendBroadcast, which looks records up
            // only by action.
            for (int i = 0; i < filter.countActions(); i++) {
                String action = filter.getAction(i);
                ArrayList list2 = (ArrayList) receiversByAction.get(action);
                if (list2 == null) {
                    list2 = new ArrayList<>(1);
                    receiversByAction.put(action, list2);
                }
                list2.add(receiverRecord);
            }
        }
    }

    public final void sendBroadcast(Intent intent) {
        synchronized (receivers) {
            String action = intent.getAction();
            // Matching uses the intent's resolved MIME type, scheme, data and categories, so the
            // full IntentFilter rules apply and not just the action.
            String resolveTypeIfNeeded = intent.resolveTypeIfNeeded(this.context.getContentResolver());
            Uri data = intent.getData();
            String scheme = intent.getScheme();
            Set<String> categories = intent.getCategories();
            boolean debug = (intent.getFlags() & Intent.FLAG_DEBUG_LOG_RESOLUTION) != 0;
            if (debug) {
                intent.toString();
            }
            ArrayList list = (ArrayList) this.receiversByAction.get(intent.getAction());
            if (list != null) {
                if (debug) {
                    list.toString();
                }
                ArrayList arrayList = null;
                for (int i = 0; i < list.size(); i++) {
                    ReceiverRecord receiverRecord = (ReceiverRecord) list.get(i);
                    if (debug) {
                        Objects.toString(receiverRecord.filter);
                    }
                    // broadcasting marks records already picked in this pass, so a record listed
                    // twice under one action (a filter that names the action twice) is matched
                    // only once.
                    if (!receiverRecord.broadcasting) {
                        int match = receiverRecord.filter.match(action, resolveTypeIfNeeded, scheme, data, categories, "LocalBroadcastManager");
                        // IntentFilter.match returns a negative code on no match and a
                        // non-negative match category otherwise.
                        if (match >= 0) {
                            if (debug) {
                                Integer.toHexString(match);
                            }
                            if (arrayList == null) {
                                arrayList = new ArrayList();
                            }
                            arrayList.add(receiverRecord);
                            receiverRecord.broadcasting = true;
                        }
                    }
                }
                if (arrayList != null) {
                    // The flags are cleared before queuing so that the next sendBroadcast can pick
                    // the same records again.
                    for (int i2 = 0; i2 < arrayList.size(); i2++) {
                        ((ReceiverRecord) arrayList.get(i2)).broadcasting = false;
                    }
                    this.pendingBroadcasts.add(new AnalyticsChartBinding(6, intent, arrayList));
                    // Only one message 1 is posted while one is still waiting, so a burst of
                    // broadcasts adds entries to pendingBroadcasts without posting extra messages.
                    if (!this.handler.hasMessages(1)) {
                        this.handler.sendEmptyMessage(1);
                    }
                }
            }
        }
    }

    public final void unregisterReceiver(BroadcastReceiver broadcastReceiver) {
        synchronized (this.receivers) {
            // An unknown receiver returns at once; otherwise each of its records is marked dead,
            // and the flag is set on the record objects themselves, which pending entries also
            // reference.
            ArrayList arrayList = (ArrayList) this.receivers.remove(broadcastReceiver);
            if (arrayList == null) {
                return;
            }
            for (int size = arrayList.size() - 1; size >= 0; size--) {
                ReceiverRecord receiverRecord = (ReceiverRecord) arrayList.get(size);
                receiverRecord.dead = true;
                for (int i = 0; i < receiverRecord.filter.countActions(); i++) {
                    String str = receiverRecord.filter.getAction(i);
                    ArrayList arrayList2 = (ArrayList) this.receiversByAction.get(str);
                    if (arrayList2 != null) {
                        // Walks each action list backwards so that removing by index does not skip
                        // the next element, drops every record of this receiver, and removes the
                        // action key once its list is empty.
                        for (int size2 = arrayList2.size() - 1; size2 >= 0; size2--) {
                            ReceiverRecord actionRecord = (ReceiverRecord) arrayList2.get(size2);
                            if (actionRecord.receiver == broadcastReceiver) {
                                actionRecord.dead = true;
                                arrayList2.remove(size2);
                            }
                        }
                        if (arrayList2.size() <= 0) {
                            this.receiversByAction.remove(str);
                        }
                    }
                }
            }
        }
    }
}
