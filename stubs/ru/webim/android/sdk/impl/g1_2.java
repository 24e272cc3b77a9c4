// Stand-in for an internal class of the chat SDK (ru.webim.android.sdk.impl, not served here), named by the app's merged
// callback classes; only the members those call.
package ru.webim.android.sdk.impl;

import android.os.Handler;

/** The history poller: a is its destroy state, d the receiver, e the handler, i the pending poll, j the last poll
 *  time, k the last revision, h and l whether polling is on and stopped. */
public class g1_2 {
    public Object a;
    public HistoryReceiver d;
    public Handler e;
    public boolean h;
    public Runnable i;
    public long j;
    public String k;
    public boolean l;

    /** Asks for the history since the revision: a local session has none newer, so it only notes the revision. */
    public void b(String sinceId, HistorySinceCallback callback) {
        k = sinceId;
    }
}
