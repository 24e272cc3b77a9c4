package persistence;

import android.database.Cursor;

import jobscheduling.EventDroppedLog;
import metrics.DropReason;

/**
 * Reads a cursor for the event store. Kind 2: rows of (count, transport name) of events that reached the retry
 * limit, each counted as dropped with MAX_RETRIES_REACHED.
 */
public final class StoreAction implements StoreFunction {
    public final EventStore store;
    public final int kind;

    public StoreAction(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object applyTransaction(Object arg) {
        Cursor cursor = (Cursor) arg;
        while (cursor.moveToNext()) {
            store.runInTransaction(new EventDroppedLog(cursor.getInt(0), cursor.getString(1), DropReason.MAX_RETRIES_REACHED));
        }
        return null;
    }
}
