package app.tasks;

import app.qrscan.TimeCorrector;
import app.qrscan.TimeResult;

/**
 * Ends a clock sync with the difference found (kind 3): a difference is kept as the e-token
 * clock's correction, none means the clock was already right.
 */
public final class DelayedTask implements Runnable {

    public final int deltaSeconds;
    public final int kind;
    public final TimeCorrector owner;

    public DelayedTask(int deltaSeconds, int kind, TimeCorrector owner) {
        this.deltaSeconds = deltaSeconds;
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void run() {
        if (kind != 3) {
            return;
        }
        if (deltaSeconds == owner.owner.getCorrectionSeconds()) {
            owner.finish(TimeResult.TIME_ALREADY_CORRECT);
        } else {
            owner.owner.prefs.edit().putInt("timeCorrectionSeconds", deltaSeconds).apply();
            owner.finish(TimeResult.TIME_CORRECTED);
        }
    }
}
