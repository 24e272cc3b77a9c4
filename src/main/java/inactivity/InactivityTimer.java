package inactivity;

import android.os.Handler;
import android.os.Looper;

/**
 * Ends an idle session: while enabled and armed, the timeout task runs after a period without
 * activity.
 */
public final class InactivityTimer {

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask;
    public boolean enabled;
    public boolean armed;

    public InactivityTimer(Runnable timeoutTask) {
        this.timeoutTask = timeoutTask;
    }
}
