package app.dalrelix;

// Runnable, который будет выполнен в главном потоке (в Handler)
public final class DelayedDispatchTask implements Runnable {
    public final DebouncedDispatcher dispatcher;
    /**
     * Time of the postValue call that created this task. It is compared with the dispatcher's
     * latest time to drop superseded tasks.
     */
    public final long postTime;
    public final Object value;

    public DelayedDispatchTask(DebouncedDispatcher dispatcher, long postTime, Object value) {
        this.dispatcher = dispatcher;
        this.postTime = postTime;
        this.value = value;
    }

    // Выполняется в главном потоке
    @Override
    public void run() {
        // Обрабатывается только значение из последнего вызова postValue
        if (postTime == dispatcher.lastPostTime) {
            DebouncedDispatcher dispatcher = this.dispatcher;
            synchronized (dispatcher) {
                dispatcher.listener.handleRequest(value);
                synchronized (dispatcher) {
                    // Cleared only after the listener returns, so pendingValue stays set while the
                    // listener runs.
                    dispatcher.pendingValue = null;
                }
            }
        }
    }
}
