/*
 * Debounces values so that only the last of a burst reaches the listener, on the main thread. Each
 * postValue stamps lastPostTime and schedules a DelayedDispatchTask, which handles its value only
 * if no newer post has changed that stamp.
 */
package app.dalrelix;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public final class DebouncedDispatcher {

    public final Handler handler;
    public final RequestHandler listener;

    public volatile long lastPostTime;
    public Object pendingValue;
    public int delayMillis = 200;

    public DebouncedDispatcher(RequestHandler listener) {
        this.listener = listener;
        handler = new Handler(Looper.getMainLooper());
    }

    // Откладывает обработку значения; срабатывает только последнее значение за интервал задержки
    public void postValue(Object value) {
        // With the 200 ms default, posts at 1000 and 1100 schedule runs at 1200 and 1300, and only
        // the second is handled.
        lastPostTime = SystemClock.uptimeMillis();
        handler.postAtTime(new DelayedDispatchTask(this, lastPostTime, value),
                this, lastPostTime + delayMillis);
        synchronized (this) {
            pendingValue = value;
        }
    }

    // Вариант с увеличенной задержкой; значение второго параметра не используется
    public DebouncedDispatcher(RequestHandler listener, int variant) {
        this(listener);
        delayMillis = 600;
    }
}
