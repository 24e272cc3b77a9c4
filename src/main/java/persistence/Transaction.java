package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import metrics.GlobalMetrics;

/**
 * Kind 0: the metrics window, from the last metrics upload (global_log_event_state) to the given time.
 */
public final class Transaction implements StoreFunction {
    public final int kind;
    public final long time;

    public Transaction(int kind, long time) {
        this.kind = kind;
        this.time = time;
    }

    @Override
    public Object applyTransaction(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        return EventStore.processCursor(db.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]),
                cursor -> {
                    ((Cursor) cursor).moveToNext();
                    return new GlobalMetrics(((Cursor) cursor).getLong(0), time);
                });
    }
}
