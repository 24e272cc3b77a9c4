package android.support.v4.media.session;

import app.banking.ListenerRegistry;
import app.inject.RequestSender;
import com.valritix.mbcphone.application.MBSClient;
import lazy.LazyProvider;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A holder of two values, told apart by kind (the app's code under a name the shrinker gave it):
 * <ul>
 * <li>(kind): a requester, 25, 28, 29: b the request sender of the DI component and c the callback the owner
 * sets; 26: b the callback and c the request sender;</li>
 * <li>(kind, b, c): the views of a small layout, b its root: 14 a bar chart row (c the chart), 15 the offices
 * search card (c the search view), 16 the rates actual-date row (c its label), 17 the offices empty state
 * (c the empty view);</li>
 * <li>(owner, kind): 12 and 13, the session registries of the application: b the application, c the map of
 * pending requests by key;</li>
 * <li>(c, b, kind): a callback of c about b (19, 22, 24, 27); (c): a callback of c.</li>
 * </ul>
 */
public final class l_2 {
    public final int kind;
    public Object b;
    public Object c;

    public l_2(int kind) {
        this.kind = kind;
        Object sender = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
        if (kind == 26) {
            this.c = sender;
        } else {
            this.b = sender;
        }
    }

    public l_2(int kind, Object b, Object c) {
        this.kind = kind;
        this.b = b;
        this.c = c;
    }

    public l_2(Object owner, int kind) {
        this.kind = kind;
        this.b = owner;
        this.c = new ConcurrentHashMap();
    }

    public l_2(Object c, Object b, int kind) {
        this.kind = kind;
        this.c = c;
        this.b = b;
    }

    public l_2(Object c) {
        this.kind = -1;
        this.c = c;
    }

    /**
     * Kind 13 (MBSClient.sessionLock): the queue of finished tasks waiting for the screens that
     * listen under key, made on first ask.
     */
    public final ListenerRegistry getListenerRegistry(String key) {
        ConcurrentHashMap registries = (ConcurrentHashMap) c;
        ListenerRegistry registry = (ListenerRegistry) registries.get(key);
        if (registry == null) {
            registries.putIfAbsent(key, new ListenerRegistry());
            registry = (ListenerRegistry) registries.get(key);
        }
        return registry;
    }
}
