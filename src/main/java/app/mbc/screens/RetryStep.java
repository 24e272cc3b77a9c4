package app.mbc.screens;

import java.util.concurrent.Executor;

/**
 * Where a retried push's next step runs (ResultTask uses kind 2): at once, on the thread that completed the step
 * before it.
 */
public final class RetryStep implements Executor {
    public final int kind;

    public RetryStep(int kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable command) {
        command.run();
    }
}
