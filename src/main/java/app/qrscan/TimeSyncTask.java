package app.qrscan;

import app.tasks.DelayedTask;
import app.time.NtpClient;

import java.io.IOException;
import java.util.concurrent.Executor;

public final class TimeSyncTask implements Runnable {

    public final int step;
    public final TimeCorrector owner;
    public TimeSyncTask(TimeCorrector h, int ToDoType) {
        this.step = ToDoType;
        this.owner = h;
    }
    @Override
    public final void run() {
        switch(step) {
            case 0:
                Executor ebus = owner.callbackExecutor;
                final long ntpMillis;
                try {
                    ntpMillis = NtpClient.requestTime();
                }
                catch (IOException ex) {
                    ebus.execute(new TimeSyncTask(owner, 1));
                    return;
                }
                final long localMillis = System.currentTimeMillis();
                int delta = (int) Math.round((ntpMillis - localMillis) / 1000.0D);
                ebus.execute(new DelayedTask(delta, 3, owner));
                break;
            default:
                owner.finish(TimeResult.ERROR_CONNECTIVITY_ISSUE);
                break;
        }
    }
}
