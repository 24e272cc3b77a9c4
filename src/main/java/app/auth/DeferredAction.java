/*
 * Runs one of three deferred actions, chosen by kind, on the objects stored in its fields; target,
 * payload and flag have different types and meanings for each kind. Kind 0 opens the fingerprint
 * screen through the login presenter's router. Kind 1 shows or clears an input field's hint. Any
 * other kind records in the Firebase messaging preferences that the proxy notification was set up,
 * sets or clears the notification delegate, and always completes the given task.
 */
package app.auth;

import android.content.Context;
import com.valritix.mbcphone.activities.AuthActivity;

import app.valdalor.InputField;
import notifications.NotificationHelper;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class DeferredAction
        implements Runnable {
    /**
     * Kind 0 and 1 each have their own branch in run; every other value takes the notification
     * branch.
     */
    public final int kind;

    /**
     * The type must match kind (LoginPresenter, InputField or Context), or the cast in run throws
     * ClassCastException.
     */
    public final Object target;


    /**
     * Passed on to showFingerprintScreen for kind 0, shows the hint for kind 1, and enables the
     * delegate for other kinds.
     */
    public final boolean flag;
    public final Object payload;

    public DeferredAction(int kind, Object target, Object payload,
                   boolean flag) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final int kind = this.kind;
        final Object target = this.target;
        final boolean flag = this.flag;
        final Object payload = this.payload;
        // kind 0: fingerprint screen, 1: input hint toggle, otherwise notification proxy setup
        switch (kind) {
            case 0:
                LoginPresenter presenter = (LoginPresenter) target;
                String email = (String) payload;

                // With no router attached the action does nothing.
                if (presenter.router != null) {
                    ((AuthActivity) presenter.router).showFingerprintScreen(email, flag, false);
                }
                break;
            case 1:
                InputField inputField = (InputField) target;
                String textHint = (String) payload;

                // A null hint removes any hint shown before.
                inputField.editText.setHint(flag ? textHint : null);
                break;
            default: {
                android.content.Context context = (android.content.Context) target;
                TaskCompletionSource completer = (TaskCompletionSource) payload;
                try {
                    // The preference and delegate work runs only when the caller's uid is this
                    // app's own uid; any other caller gets no changes.
                    if (android.os.Binder.getCallingUid() == context.getApplicationInfo().uid) {
                        android.content.Context applicationContext = context.getApplicationContext();
                        // Falls back to the given context when it has no application context.
                        if (applicationContext == null) {
                            applicationContext = context;
                        }
                        android.content.SharedPreferences.Editor edit = applicationContext.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE).edit();
                        edit.putBoolean("proxy_notification_initialized", true);
                        edit.apply();
                        android.app.NotificationManager notificationManager = context.getSystemService(android.app.NotificationManager.class);
                        if (flag) {
                            NotificationHelper.enableNotificationDelegate(notificationManager);
                        } else if ("com.google.android.gms".equals(notificationManager.getNotificationDelegate())) {
                            NotificationHelper.clearNotificationDelegate(notificationManager);
                        }
                    } else {
                        context.getPackageName();
                    }
                } finally {
                    // In finally, so the task is completed with null even when a step above
                    // throws; the exception still propagates.
                    completer.setResult(null);
                }
            }
            break;
        }
    }

    /**
     * Shortcut for kind 0, with the presenter as target and the email as payload.
     */
    public DeferredAction(LoginPresenter target, String payload, boolean flag) {
        this.kind = 0;
        this.target = target;
        this.payload = payload;
        this.flag = flag;
    }
}
