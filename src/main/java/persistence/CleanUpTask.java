package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import jobscheduling.EventDroppedLog;
import metrics.DropReason;

/**
 * Deletes the events older than the cutoff (counting them as dropped with MESSAGE_TOO_OLD, per transport) and
 * returns how many rows went.
 */
public final class CleanUpTask implements StoreFunction {
    public final EventStore store;
    public final long cutoff;

    public CleanUpTask(EventStore store, long cutoff) {
        this.store = store;
        this.cutoff = cutoff;
    }

    @Override
    public Object applyTransaction(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        String[] args = {String.valueOf(cutoff)};
        EventStore.processCursor(db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args),
                cursor -> {
                    Cursor rows = (Cursor) cursor;
                    while (rows.moveToNext()) {
                        store.runInTransaction(new EventDroppedLog(rows.getInt(0), rows.getString(1), DropReason.MESSAGE_TOO_OLD));
                    }
                    return null;
                });
        return db.delete("events", "timestamp_ms < ?", args);
    }
}
