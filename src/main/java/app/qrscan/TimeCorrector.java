package app.qrscan;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TimeCorrector {

    public final app.time.NtpClient    clock;
    public final CorrectedClock         owner;
    public final Executor               worker;
    public final boolean                shutdownOnFinish;
    public final Executor               callbackExecutor;
    public TaskState            state;
    public app.imageloader.target.ResultNotifier listener;
    public TimeResult           result;
    public TimeCorrector(final CorrectedClock activity, final app.time.NtpClient clock) {
        this.state = TaskState.NOT_STARTED;
        this.owner = activity;
        this.clock = clock;
        this.worker = Executors.newSingleThreadExecutor();
        this.callbackExecutor = new android.os.Handler(android.os.Looper.getMainLooper())::post;
        this.shutdownOnFinish = true;
    }
    public final void finish(final TimeResult result) {
        if (this.state == TaskState.DONE) {
            return;
        }
        if (this.shutdownOnFinish) {
            ((ExecutorService)this.worker).shutdownNow();
        }
        this.state = TaskState.DONE;
        this.result = result;
        if (this.listener != null) {
            this.listener.onResult(result);
        }
    }
}
