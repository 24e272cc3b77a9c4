// Stand-in for the chat SDK's history-poll runnable (ru.webim.android.sdk.impl, not served here), which the
// shrinker had merged into a class named androidx.appcompat.widget.j_2 (kind 26): asks the poller again for
// the history since the last revision.
package androidx.appcompat.widget;

import ru.webim.android.sdk.impl.g1_2;

public final class j_2 implements Runnable {
    public final int kind;
    public final g1_2 poller;
    public final String sinceId;

    public j_2(int kind, g1_2 poller, String sinceId) {
        this.kind = kind;
        this.poller = poller;
        this.sinceId = sinceId;
    }

    @Override
    public void run() {
        poller.i = null;
        poller.b(sinceId, null);
    }
}
