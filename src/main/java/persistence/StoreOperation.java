package persistence;

import android.database.sqlite.SQLiteDatabase;

/**
 * Kind 0: after the client metrics went up, clears the dropped-event counts and starts the next metrics window
 * now.
 */
public final class StoreOperation implements StoreFunction {
    public final EventStore store;
    public final int kind;

    public StoreOperation(EventStore store, int kind) {
        this.store = store;
        this.kind = kind;
    }

    @Override
    public Object applyTransaction(Object arg) {
        SQLiteDatabase db = (SQLiteDatabase) arg;
        db.compileStatement("DELETE FROM log_event_dropped").execute();
        db.execSQL("UPDATE global_log_event_state SET last_metrics_upload_ms = ?", new Object[]{store.clock.now()});
        return null;
    }
}
