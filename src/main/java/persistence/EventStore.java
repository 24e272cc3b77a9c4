package persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Iterator;
import java.util.function.Supplier;

import encoding.Encoding;
import runtime.TransportContext;
import time.Clock;
import util.PriorityMapper;

/**
 * The store of events waiting for upload, in an SQLite database (tables events, event_payloads, event_metadata,
 * transport_contexts, log_event_dropped, global_log_event_state): its work runs as StoreFunctions inside one
 * transaction, and cursors are closed once read.
 */
public final class EventStore {
    public static final Encoding DEFAULT_ENCODING = new Encoding("proto");

    public final Clock clock;
    public final StoreConfig config;
    public final Supplier<String> uidProvider;
    private final SQLiteOpenHelper helper;

    public EventStore(Clock clock, StoreConfig config, SQLiteOpenHelper helper, Supplier<String> uidProvider) {
        this.clock = clock;
        this.config = config;
        this.helper = helper;
        this.uidProvider = uidProvider;
    }

    public SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    public Object runInTransaction(StoreFunction function) {
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            Object result = function.applyTransaction(db);
            db.setTransactionSuccessful();
            return result;
        } finally {
            db.endTransaction();
        }
    }

    public static Object processCursor(Cursor cursor, StoreFunction function) {
        try {
            return function.applyTransaction(cursor);
        } finally {
            cursor.close();
        }
    }

    /** The row id of the transport's context, or null when it has none yet. */
    public static Long findTransportContextId(SQLiteDatabase db, TransportContext transportContext) {
        StringBuilder selection = new StringBuilder("backend_name = ? and priority = ?");
        String priority = String.valueOf(PriorityMapper.toInt(transportContext.priority));
        String[] args;
        if (transportContext.extras != null) {
            selection.append(" and extras = ?");
            args = new String[]{transportContext.backendName, priority,
                    android.util.Base64.encodeToString(transportContext.extras, android.util.Base64.DEFAULT)};
        } else {
            selection.append(" and extras is null");
            args = new String[]{transportContext.backendName, priority};
        }
        return (Long) processCursor(db.query("transport_contexts", new String[]{"_id"}, selection.toString(), args,
                null, null, null), cursor -> ((Cursor) cursor).moveToNext() ? ((Cursor) cursor).getLong(0) : null);
    }

    /** The ids of the events as an SQL list, for example "(1,2,3)". */
    public static String toIdList(Iterable events) {
        StringBuilder list = new StringBuilder("(");
        Iterator iterator = events.iterator();
        while (iterator.hasNext()) {
            list.append(((PersistedEvent) iterator.next()).id);
            if (iterator.hasNext()) {
                list.append(',');
            }
        }
        return list.append(')').toString();
    }
}
