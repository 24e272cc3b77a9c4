/*
 * ServiceConnection that exchanges messages with a bound service through Messengers.
 * onServiceConnected wraps the binder and marks the connection bound. sendMessage posts a code and
 * a string with replyTo set, so answers arrive at a ServiceMessageHandler built around this
 * connection. onServiceDisconnected clears the bound flag.
 */
package app.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.binding.PushScreenBinding;
import app.dialogs.DialogHelper;
import app.wrapper.TaggedHolder;

public final class PushSettingsConnection implements ServiceConnection {
    public boolean bound;
    public final Activity activity;
    public final TaggedHolder callback;
    public final Messenger replyMessenger;
    public Messenger serviceMessenger;

    public PushSettingsConnection(Activity activity, TaggedHolder taggedHolder) {
        this.activity = activity;
        this.callback = taggedHolder;
        this.replyMessenger = new Messenger(new ServiceMessageHandler(this));
    }

    public final void sendMessage(int i, String str) {
        // Before binding or after a disconnect the message is dropped silently; a RemoteException
        // is ignored as well.
        if (this.bound) {
            Message message = Message.obtain(null, i);
            message.replyTo = this.replyMessenger;
            message.obj = str;
            try {
                this.serviceMessenger.send(message);
            } catch (RemoteException unused) {
            }
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceMessenger = new Messenger(iBinder);
        this.bound = true;
        TaggedHolder taggedHolder = this.callback;
        taggedHolder.getClass();
        // On connect, settings are requested with code 1 through the binding's badge connection.
        // This happens only while the main screen is active and the info push state is still
        // unknown, that is, null.
        if (DialogHelper.isMainScreenActive(this.activity)) {
            Object binding = taggedHolder.value;
            boolean infoPushKnown = ((PushSettingsState) ((PushScreenBinding) binding).stateHolder).infoPushOn != null;
            if (infoPushKnown) {
                return;
            }
            ((PushSettingsConnection) ((PushScreenBinding) binding).badge).sendMessage(1, null);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.bound = false;
    }
}
