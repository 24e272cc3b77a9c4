/*
 * Binds to the device registration service and re-sends registration when the notification setting
 * has changed. On connect it compares the system notification state with the value last saved in
 * the screen's PushSettingsState, records whether it was turned off or changed, saves the current
 * value and clears registrationReceived. sendRequest posts what 1, and the answer arrives through
 * replyMessenger at the connection-kind ServiceMessageHandler.
 */
package app.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import app.auth.AuthAwareActivity;
import app.binding.PushScreenBinding;
import app.compat.NotificationChecker;
import widget.ButtonHolder;
import com.valritix.mbcphone.activities.AuthActivity;

public final class PushServiceConnection implements ServiceConnection {

    public final Activity activity;

    public final Messenger replyMessenger;

    public final ButtonHolder holder;

    public Messenger serviceMessenger;

    public boolean bound;

    public PushServiceConnection(Activity activity, ButtonHolder holder) {
        this.activity = activity;
        this.holder = holder;
        replyMessenger = new Messenger(new ServiceMessageHandler(this));
    }

    /**
     * Returns false when not bound or when the remote send throws; no retry is made here.
     */
    public final boolean sendRequest() {
        boolean sent = false;
        if (!this.bound) {
            return false;
        }
        Message obtain = Message.obtain(null, 1);
        obtain.replyTo = this.replyMessenger;
        try {
            this.serviceMessenger.send(obtain);
            sent = true;
        } catch (RemoteException unused) {
        }
        return sent;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        this.serviceMessenger = new Messenger(iBinder);
        this.bound = true;
        PushSettingsState pushSettingsState = (PushSettingsState) ((PushScreenBinding) this.holder.target).stateHolder;
        Activity activity = this.activity;
        boolean areNotificationsEnabled = new NotificationChecker(activity).notificationManager.areNotificationsEnabled();
        Boolean bool = pushSettingsState.notificationsEnabled;
        boolean changed = true;
        // Boolean.compare gives 1 only for saved true against current false, and a saved null
        // counts as disabled when current is false. Example: saved TRUE and now false gives
        // disabled and changed; saved FALSE and now true gives changed only; saved null and now
        // false gives disabled only.
        boolean disabled = (bool == null && !areNotificationsEnabled) || (bool != null && Boolean.compare(bool.booleanValue(), areNotificationsEnabled) == 1);
        pushSettingsState.notificationsDisabled = disabled;
        Boolean bool2 = pushSettingsState.notificationsEnabled;
        if (bool2 == null || Boolean.compare(bool2.booleanValue(), areNotificationsEnabled) == 0) {
            changed = false;
        }
        pushSettingsState.notificationsChanged = changed;
        pushSettingsState.notificationsHandled = false;
        // Saving the current value makes the next connect compare against this state.
        pushSettingsState.notificationsEnabled = Boolean.valueOf(areNotificationsEnabled);
        ((PushSettingsState) ((PushScreenBinding) this.holder.target).stateHolder).registrationReceived = false;
        boolean isAuthAware = activity instanceof AuthAwareActivity;
        // Outside the login screen, or once its form is open, re-register right away
        if (!isAuthAware || ((AuthActivity) ((AuthAwareActivity) activity)).isLoginFormOpened()) {
            PushScreenBinding binding = (PushScreenBinding) this.holder.target;
            PushSettingsState state = (PushSettingsState) binding.stateHolder;
            // registrationReceived was cleared just above, so the request goes out whenever the
            // state changed.
            if (state.notificationsChanged && !state.registrationReceived) {
                ((PushServiceConnection) binding.panel).sendRequest();
            }
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        this.bound = false;
    }
}
