package app.mbc.screens;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Where a retried push's next step runs, by kind: 2 runs it at once on the calling thread, any other kind posts it
 * to the main thread.
 */
public final class RetryStep implements Executor {
    public final int kind;

    public RetryStep(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        if (kind == 2) {
            command.run();
            return;
        }
        new Handler(Looper.getMainLooper()).post(command);
    }
}
