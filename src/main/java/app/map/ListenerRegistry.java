/*
 * Keeps two maps whose contents depend on a construction code, unlinks a callback and its token
 * together, and reports a failed status to pending tasks. notifyResults copies both maps while
 * holding each map's own lock before walking them, so callers may change the registry while
 * results go out; with code 4 both maps are synchronized wrappers, and locking on them is how such
 * wrappers guard iteration.
 */
package app.map;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.tasks.TaskCompletionSource;

import com.google.android.gms.common.api.Status;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import app.banking.DocActionLabel;

public final class ListenerRegistry {
    public final Map callbacksByToken;
    public final Map tokensByCallback;

    /**
     * Codes 1, 3, 5 and any unlisted code give two empty HashMaps; code 2 seeds each map with an
     * immutable one-item list, under the key "ALL" and under the key 20; code 4 gives weak-keyed
     * maps whose entries can disappear once a key is no longer strongly referenced elsewhere.
     */
    public ListenerRegistry(int i) {
        switch (i) {
            case 1:
                this.callbacksByToken = new HashMap();
                this.tokensByCallback = new HashMap();
                return;
            case 2:
                Map useCacheBundle = new HashMap();
                this.callbacksByToken = useCacheBundle;
                useCacheBundle.put("ALL", Collections.singletonList(new DocActionLabel("COMPLETE")));
                Map docsActionlogBundle = new HashMap();
                this.tokensByCallback = docsActionlogBundle;
                docsActionlogBundle.put(20, Collections.singletonList(new DocActionLabel("COMPLETE")));
                return;
            case 3:
                this.callbacksByToken = new HashMap();
                this.tokensByCallback = new HashMap();
                return;
            case 4:
                this.callbacksByToken = Collections.synchronizedMap(new WeakHashMap());
                this.tokensByCallback = Collections.synchronizedMap(new WeakHashMap());
                return;
            case 5:
                this.callbacksByToken = new HashMap();
                this.tokensByCallback = new HashMap();
                return;
            default:
                this.callbacksByToken = new HashMap();
                this.tokensByCallback = new HashMap();
                return;
        }
    }

    /**
     * The token is read before the callback is removed because it is the key into the other map;
     * for an unregistered callback the token is null, so the null key is what gets removed from
     * callbacksByToken.
     */
    public final void removeRequest(Marker callback) {
        Object token = this.tokensByCallback.get(callback);
        this.tokensByCallback.remove(callback);
        this.callbacksByToken.remove(token);
    }

    public final void notifyResults(boolean isSuccess, Status status) {
        Map callbackMap;
        synchronized (this.callbacksByToken) {
            callbackMap = new HashMap(this.callbacksByToken);
        }

        Map tokenMap;
        synchronized (this.tokensByCallback) {
            tokenMap = new HashMap(this.tokensByCallback);
        }

        for (Map.Entry entryCall : (Set<Map.Entry>) callbackMap.entrySet()) {
            if (isSuccess || (Boolean) entryCall.getValue()) {
                android.support.v4.media.session.e_2.t(entryCall.getKey());
                throw null;
            }
        }
        // Keys must be TaskCompletionSources and values Booleans; with isSuccess true every entry gets the
        // error, otherwise only entries whose value is true.
        for (Map.Entry entryToken : (Set<Map.Entry>) tokenMap.entrySet()) {
            if (isSuccess || (Boolean) entryToken.getValue()) {
                ((TaskCompletionSource) entryToken.getKey())
                        .trySetException(new ApiException(status));
            }
        }
    }
}
