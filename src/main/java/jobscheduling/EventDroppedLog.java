package jobscheduling;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import metrics.DropReason;
import persistence.EventStore;
import persistence.StoreFunction;

/**
 * Counts events of one transport dropped for one reason into log_event_dropped (adding to the row that is there).
 */
public final class EventDroppedLog implements StoreFunction {
    public final long count;
    public final String logSource;
    public final DropReason reason;

    public EventDroppedLog(long count, String logSource, DropReason reason) {
        this.count = count;
        this.logSource = logSource;
        this.reason = reason;
    }

    @Override
    public Object applyTransaction(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        String[] args = {logSource, Integer.toString(reason.getNumber())};
        boolean exists = (Boolean) EventStore.processCursor(
                db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", args),
                cursor -> ((Cursor) cursor).getCount() > 0);
        if (!exists) {
            ContentValues values = new ContentValues();
            values.put("log_source", logSource);
            values.put("reason", reason.getNumber());
            values.put("events_dropped_count", count);
            db.insert("log_event_dropped", null, values);
        } else {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + ? WHERE log_source = ? AND reason = ?",
                    new Object[]{count, logSource, reason.getNumber()});
        }
        return null;
    }
}
