/*
 * A single type that plays several unrelated roles, chosen by the constructor and recorded in
 * kind, which within this class only toString reads. The fields target, data and paused mean
 * something different in each role. The int constructor's kind 5 setup fits enqueue and drain, a
 * listener queue guarded by target. Kind 3 tracks image requests in a weak set with a pending
 * list. Kind 2 is a validation message, and kind 1 answers a dialog that adds a server host on the
 * sign-in screen. Kind 4 removes a location listener, and kind 6 reacts to a pay-key response.
 */
package app.tasks;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.bumptech.glide.util.Util;

import hosts.BaseDocumentHandler;
import app.api.ListenerRegistration;
import app.api.ListenerToken;
import com.google.android.gms.common.api.internal.RemoteCall;
import app.async.CompletionListener;
import app.camera.CameraOpener;
import callbacks.ConfirmDialogListener;
import app.fields.validation.Severity;
import app.fields.validation.ValidationMessage;
import app.imageloader.request.ImageRequest;
import app.imageloader.request.SizeReadyCallback;
import app.inject.ServiceLocator;
import app.keys.KeyInfo;
import app.keys.TaskCallback;
import app.location.LocationClient;
import app.location.LocationListenerTransport;
import app.location.LocationService;
import app.location.LocationUpdate;
import app.locationclient.LocationApiClient;
import app.locationclient.TaskStatusCallback;
import app.qrscan.PayKey;
import app.qrscan.RequestStatus;
import app.qrscan.Response;
import app.qrscan.ResponseCallback;
import app.signin.NavigationTask;
import app.signin.ScreenPresenter;
import app.signin.SignInFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.WeakHashMap;

public final class RequestController implements ConfirmDialogListener, ValidationMessage, BaseDocumentHandler, ResponseCallback, RemoteCall {

    public final int kind;

    public final Object target;
    public Object       data;
    public boolean      paused;


    @Override
    public String getMessage() {
        return (String) data;
    }


    /**
     * Items added while a drain loop runs are picked up by that loop. Because drain's empty check
     * and its reset of paused share this lock, an item added after the loop exits waits for the
     * next drain call.
     */
    public void enqueue(CompletionListener runnable) {
        synchronized (target) {
            if (data == null) {
                data = new ArrayDeque();
            }
            ((Queue) data).add(runnable);
        }
    }


    public void drain(Task holder) {
        // paused marks a drain already in progress
        synchronized (target) {
            if (data == null || paused) {
                return;
            }
            paused = true;
        }

        // Each listener runs outside the lock so other threads can enqueue while it executes.
        while (true) {
            CompletionListener next;

            synchronized (target) {
                next = (CompletionListener) ((Queue) data).poll();

                if (next == null) {
                    paused = false;
                    return;
                }
            }
            next.onComplete(holder);
        }
    }


    /**
     * Removes the given request from tracking and clears it.
     *
     * @param result The request to remove.
     * @return {@code true} if the request was null or was found and removed.
     */
    public boolean removeTask(ImageRequest result) {
        if (result == null) {
            return true;
        }

        // Both collections are searched even if the first removal succeeds. A request held only in
        // the pending list is still cleared and yields true; one in neither is not cleared and
        // yields false.
        boolean isRemovedFromRequests = ((Set) this.target).remove(result),
                isRemoved = ((List) data).remove(result);

        if (!isRemoved && !isRemovedFromRequests) {
            result = null;
        }
        if (result != null) {
            result.clear();
        }
        return result != null;
    }


    /**
     * Clears and restarts unfinished requests; while paused they are queued instead.
     */
    public void clearFinished() {
        // Requests already complete or cleared are skipped. While paused, a cleared request is
        // parked in the pending list instead of beginning, and pauseAll later begins it through
        // the set.
        for (ImageRequest imageRequest : (List<ImageRequest>) Util.getSnapshot((Set) target)) {
            SizeReadyCallback sizeReadyCallback = (SizeReadyCallback) imageRequest;
            if (!sizeReadyCallback.isComplete() && !sizeReadyCallback.isCleared()) {
                sizeReadyCallback.clear();
                if (!this.paused) {
                    sizeReadyCallback.begin();
                }
                else {
                    ((List) this.data).add(sizeReadyCallback);
                }
            }
        }
    }


    /**
     * Starts requests that are neither complete nor running and leaves the paused state.
     */
    public void pauseAll() {
        // Paused is reset before the loop, so requests that clearFinished parked are begun here
        // from the set; the pending list is then emptied because the loop has already handled
        // them.
        this.paused = false;
        for (ImageRequest imageRequest : (List<ImageRequest>) Util.getSnapshot((Set) target)) {
            SizeReadyCallback sizeReadyCallback = (SizeReadyCallback) imageRequest;
            if (!sizeReadyCallback.isComplete() && !sizeReadyCallback.isRunning()) {
                sizeReadyCallback.begin();
            }
        }
        ((List) this.data).clear();
    }


    @Override
    public boolean isInvalid() {
        return paused;
    }


    @Override
    public Severity getSeverity() {
        return (Severity) target;
    }


    @Override
    public void setHighlighted(boolean highlighted) {
        this.paused = highlighted;
    }


    /**
     * Kind 2 starts out invalid, with the message text in data and the severity in target;
     * isInvalid and setHighlighted read and write paused.
     */
    public RequestController(String message, Severity severity) {
        this.kind   = 2;
        this.paused = true;
        this.data   = message;
        this.target = severity;
    }


    @Override
    public void onConfirmDialogResult(Bundle bundle, boolean isPositive) {
        // A negative answer does nothing. The host comes from the bundle's "Text" entry, and
        // paused, set from isSecure, picks the branch.
        if (isPositive) {
            String host = bundle.getString("Text");
            if (this.paused) {
                ArrayList<String> arrayList = (ArrayList<String>) this.target;
                // Duplicates stay in this list but collapse when it is saved below as a HashSet.
                arrayList.add(host);
                ScreenPresenter signInFragmentModel = (ScreenPresenter) ((SignInFragment) this.data).presenter;
                ServiceLocator _cookieStore = signInFragmentModel.cookieStore;
                ((SharedPreferences) _cookieStore.preferences).edit().putStringSet("HOSTS_LIST", new HashSet(arrayList)).apply();
                _cookieStore.update(null);
                // The server switch and navigation happen only when the new host differs from the
                // current one; re-adding the current host just saves the list.
                if (!host.equals(_cookieStore.getServerHost())) {
                    ((SharedPreferences) _cookieStore.preferences).edit().putString("SERVER_HOST", host).apply();
                    final Handler handler = signInFragmentModel.handler;
                    if (handler != null) {
                        handler.post(new NavigationTask(signInFragmentModel, 9));
                    }
                }
            }
            else {
                ScreenPresenter signInFragmentModel2 = (ScreenPresenter) ((SignInFragment) this.data).presenter;

                // This branch drops the slash that follows the path segment in the literal. It
                // then always saves the host as the server and navigates, with no comparison to
                // the current host. It also adds to the stored hosts list rather than to the list
                // in target.
                String str = host.replace("sbns-mobile/","sbns-mobile");
                ServiceLocator _cookieStore2 = signInFragmentModel2.cookieStore;
                List<String> list = _cookieStore2.getHostsList();
                list.add(str);
                ((SharedPreferences) _cookieStore2.preferences).edit().putStringSet("HOSTS_LIST", new HashSet(list)).apply();
                ((SharedPreferences) _cookieStore2.preferences).edit().putString("SERVER_HOST", str).apply();
                Handler handler2 = signInFragmentModel2.handler;
                if (handler2 != null) {
                    handler2.post(new NavigationTask(signInFragmentModel2, 9));
                }
            }
        }
    }


    /**
     * Kind 1: isSecure becomes paused and selects the branch in onConfirmDialogResult.
     */
    public RequestController(SignInFragment fragment, boolean isSecure, ArrayList arrayList) {
        this.kind = 1;
        this.data = fragment;
        this.paused = isSecure;
        this.target = arrayList;
    }


    /**
     * Kind 6: paused decides whether a failed response first asks the key for its status.
     */
    public RequestController(boolean paused, PayKey payKey, TaskCallback keyPresenter) {
        this.kind = 6;
        this.paused = paused;
        this.target = payKey;
        this.data = keyPresenter;
    }


    public RequestController(LocationApiClient client, ListenerRegistration registration) {
        this.kind = 4;
        this.data = client;
        this.target = registration;
        this.paused = true;
    }


    /**
     * Kind 3 gets a weak set of requests plus a pending list and leaves paused false. Kind 5 gets
     * a private lock object, and its queue is created on the first enqueue. Any other id gets a
     * TaskBuckets with paused true.
     */
    public RequestController(int id) {
        this.kind = id;
        switch (id) {
            case 3:
                this.target = Collections.newSetFromMap(new WeakHashMap<>());
                this.data = new ArrayList();
                break;

            case 5:
                this.target = new Object();
                break;

            default:
                this.target = new TaskBuckets();
                this.paused = true;
                break;
        }
    }


    /**
     * Kind 4 (a RemoteCall). Does nothing unless paused, or when the key is unset or its transport is no longer
     * registered.
     */
    @Override
    public void accept(Object client, Object resultHolder) {
        LocationClient locationClient = (LocationClient) client;
        TaskCompletionSource completer = (TaskCompletionSource) resultHolder;
        if (this.paused) {
            TaskStatusCallback statusCallback = new TaskStatusCallback(completer);
            ListenerToken token = ((ListenerRegistration) this.target).key;
            if (token == null) {
                return;
            }
            // The transport map stays locked from removal through sending the update, so threads
            // that also lock the map never see the entry gone before its registration is cleared.
            synchronized (locationClient.listenerTransports) {
                LocationListenerTransport remove = (LocationListenerTransport) locationClient.listenerTransports.remove(token);
                if (remove == null) {
                    return;
                }
                synchronized (remove) {
                    ListenerRegistration registration = remove.registration;
                    // Listener and key are cleared under the transport's own lock. Since the entry
                    // is already removed from the map, a repeated call with the same token finds
                    // no transport and returns early.
                    registration.listener = null;
                    registration.key = null;
                }
                ((LocationService) locationClient.getService()).sendUpdate(new LocationUpdate(2, null, null, remove, null, statusCallback, null));
            }
        }
    }


    @Override
    public void onResult(Response response) {
        // Only a RequestFail status passes a result to the callback; every other status calls
        // onCancel.
        if (response.status == RequestStatus.RequestFail) {
            if (this.paused) {
                PayKey payKey = (PayKey) this.target;
                payKey.getKeyStatus();
            }
            KeyInfo keyInfo = (KeyInfo) response.getBody();
            // A key info of type 0 keeps its URLs and opens nothing. Any other type clears both
            // URLs on the PayKey before CameraOpener.open.
            if (keyInfo.type != 0) {
                PayKey resetKey = (PayKey) this.target;
                resetKey.urlIs = null;
                resetKey.urlOnline = null;

                CameraOpener.open(resetKey);
            }
            ((TaskCallback) this.data).onResult((KeyInfo) response.getBody());
        }
        else {
            ((TaskCallback) this.data).onCancel();
        }
    }


    @Override
    public String toString() {
        // Only kind 3 appends its details. For example, two tracked requests while unpaused add
        // "{numRequests=2, isPaused=false}" after the default text.
        switch (this.kind) {
        case 3: {
            return super.toString() + "{numRequests=" + ((Set) this.target).size() + ", " + "isPaused=" + this.paused + "}";
        }
        }
        return super.toString();
    }
}
