/*
 * Keeps a Messenger link to a push-handling service and forwards queued push messages once it is
 * bound. On connect it wraps the binder, marks itself bound, and drains pendingMessages only if
 * PushUtils allows a push dialog for the activity. The service's answers come back through
 * replyMessenger to a pending-connection ServiceMessageHandler.
 */
package app.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.dialogs.PushUtils;
import com.valritix.mbcphone.push.PushMessage;
import content.MultiListener;

import java.util.List;
import java.util.ListIterator;

public final class PendingPushConnection implements ServiceConnection {

    public final Activity activity;

    public final Messenger replyMessenger;

    /**
     * Set from outside this class; flushPending needs it non-null and removable through its
     * iterator.
     */
    public List pendingMessages;

    public final MultiListener listener;

    public Messenger serviceMessenger;

    public boolean bound;

    public PendingPushConnection(Activity activity, MultiListener listener) {
        this.activity = activity;
        this.listener = listener;
        replyMessenger = new Messenger(new ServiceMessageHandler(this));
    }

    /**
     * Returns false without sending when not bound or when the remote send throws, so the caller
     * can keep the message.
     */
    public final boolean sendMessage(PushMessage pushMessage) {
        boolean sent = false;
        if (!this.bound) {
            return false;
        }
        // INFO messages go out as what 1 and every other type as what 2; replyTo routes the answer
        // back here.
        Message obtain = Message.obtain(null, pushMessage.type == PushType.INFO ? 1 : 2);
        obtain.obj = pushMessage;
        obtain.replyTo = this.replyMessenger;
        try {
            this.serviceMessenger.send(obtain);
            sent = true;
        } catch (RemoteException unused) {
        }
        return sent;
    }

    /**
     * Removes only the messages that were sent, so unsent ones stay in order for the next flush.
     */
    public final void flushPending() {
        ListIterator listIterator = this.pendingMessages.listIterator();
        while (listIterator.hasNext()) {
            if (sendMessage((PushMessage) listIterator.next())) {
                listIterator.remove();
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceMessenger = new Messenger(iBinder);
        this.bound = true;
        if (PushUtils.canShowPushDialog(this.activity)) {
            flushPending();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.bound = false;
    }
}
