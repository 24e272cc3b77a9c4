package app.mbc.screens;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Hands a push intent to the messaging service when starting it failed (ResultTask: code 402 from API 26 on): the
 * service is bound instead of started, and the returned task completes once the binding has been made or refused.
 */
public final class RetryHelper {
    public static final Object lock = new Object();

    public static Task<Integer> retry(final Context context, Intent intent, boolean foreground) {
        final TaskCompletionSource<Integer> source = new TaskCompletionSource<>();
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                done();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }

            @Override
            public void onNullBinding(ComponentName name) {
                done();
            }

            private void done() {
                context.unbindService(this);
                source.trySetResult(-1);
            }
        };
        synchronized (lock) {
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                context.unbindService(connection);
                source.trySetResult(-1);
            }
        }
        return source.getTask();
    }
}
