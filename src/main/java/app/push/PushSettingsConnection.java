package app.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.settings.SettingsHolder;

/**
 * Binds to the push settings service and sends it requests (code 1 loads the settings, code 4 sets info
 * push); replies arrive on a type-2 ServiceMessageHandler.
 */
public final class PushSettingsConnection implements ServiceConnection {

    public final Activity activity;

    public final SettingsHolder holder;

    public final Messenger replyMessenger;

    public Messenger serviceMessenger;

    public boolean bound;

    public PushSettingsConnection(Activity activity, SettingsHolder holder) {
        this.activity = activity;
        this.holder = holder;
        replyMessenger = new Messenger(new ServiceMessageHandler(this));
    }

    /**
     * Returns false when unbound or when the send fails. There is no retry.
     */
    public final boolean sendMessage(int what, Object obj) {
        if (!this.bound) {
            return false;
        }
        Message message = Message.obtain(null, what, obj);
        message.replyTo = this.replyMessenger;
        try {
            this.serviceMessenger.send(message);
            return true;
        } catch (RemoteException unused) {
            return false;
        }
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceMessenger = new Messenger(iBinder);
        this.bound = true;
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.bound = false;
    }
}
