/*
 * Bundles several unrelated callbacks in one class: kind chooses the behavior, and the three
 * untyped slots hold that behavior's inputs, cast on use. applyTransaction works on SQLite event
 * storage: kind 5 runs two statements and prunes retried events, 6 reads events from a cursor, 7
 * builds client metrics, and any other kind stores one event. execute stores an event through a
 * nested kind-8 instance and then schedules its transport context. onConfirmDialogResult routes
 * dialog results by kind, and onOperatorTypingStateChanged updates a typing indicator whatever the
 * kind.
 */
package app.chat.adapter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;


import app.banking.BannerPagerController;
import app.bank.response.TaggedHolder;
import app.dalrelix.Localization;
import app.mbc.screens.MultiHolder;
import app.dialogs.ViewUtils;
import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StringIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.Banner;
import com.valritix.mbcphone.structures.ContractorsGroup;
import com.valritix.mbcphone.widget.forms.InvoiceActionsHandler;
import com.valritix.mbcphone.widget.forms.PaymentOrderActionsHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.webim.android.sdk.MessageStream;
import ru.webim.android.sdk.Operator;

import callbacks.ConfirmDialogListener;
import scheduling.TransportRuntime;
import jobscheduling.EventDroppedLog;
import jobscheduling.Scheduler;
import persistence.EventStore;
import persistence.PersistedEvent;
import persistence.StoreAction;
import persistence.StoreConfig;
import persistence.StoreFunction;
import persistence.Transaction;
import synchronization.TransactionFunction;
import time.Clock;
import util.PriorityMapper;
import metrics.ClientMetrics;
import metrics.DropReason;
import metrics.DroppedEvent;
import metrics.DroppedEventGroup;
import metrics.GlobalMetrics;
import metrics.LogStorageMetrics;
import metrics.StorageMetricsDetail;
import app.auth.listeners.ServiceDispatcher;
import encoding.Encoding;
import runtime.EncodedPayload;
import runtime.EventInternal;
import runtime.TransportContext;

public final class TaskDispatcher implements MessageStream.OperatorTypingListener, ConfirmDialogListener, TransactionFunction, StoreFunction {

    /**
     * Slot types depend on kind and on the method called; a mismatch throws ClassCastException.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaskDispatcher(Object first, Object second, Object third, int discriminator) {
        this.kind = discriminator;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object applyTransaction(Object db) {
        // db is an SQLiteDatabase for kind 5 and the default branch, but a Cursor for kinds 6 and
        // 7.
        switch (this.kind) {
            case 5: {
                EventStore store = (EventStore) this.first;
                String insertSql = (String) this.second;
                String selectSql = (String) this.third;
                ((SQLiteDatabase) db).compileStatement(insertSql).execute();
                EventStore.processCursor(((SQLiteDatabase) db).rawQuery(selectSql, null), new StoreAction(store, 2));
                ((SQLiteDatabase) db).compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
                return null;
            }

            case 6: {
                EventStore eventStore = (EventStore) this.first;
                List<PersistedEvent> events = (List) this.second;
                TransportContext context = (TransportContext) this.third;

                // Columns are read by index: 0 id, 1 transport name, 2 timestamp ms, 3 uptime ms,
                // 4 payload encoding, 5 inline payload, 6 code, 7 inline flag; the query behind
                // the cursor must return them in this order.
                Cursor cursor = (Cursor) db;
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(0);
                    boolean inline = cursor.getInt(7) != 0;
                    EventInternal.Builder builder = new EventInternal.Builder();
                    builder.metadata = new HashMap();
                    builder.transportName = cursor.getString(1);
                    builder.timestampMs = cursor.getLong(2);
                    builder.uptimeMs = cursor.getLong(3);
                    if (inline) {
                        String encodingName = cursor.getString(4);
                        // A null encoding column falls back to EventStore.DEFAULT_ENCODING.
                        builder.payload = new EncodedPayload((encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName)), cursor.getBlob(5));
                    } else {
                        // payloads that are not inline are stored in chunks in event_payloads
                        String encodingName = cursor.getString(4);
                        // Chunks are queried by event id in sequence_num order, matching the
                        // 1-based numbering used when storing, and the ServiceDispatcher of kind
                        // 13 turns that cursor into the payload byte array.
                        builder.payload = new EncodedPayload((encodingName == null ? EventStore.DEFAULT_ENCODING : new Encoding(encodingName)),
                                (byte[]) EventStore.processCursor(eventStore.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(id)}, null, null, "sequence_num"), new ServiceDispatcher(13)));
                    }
                    // When column 6 is SQL NULL, builder.code stays unset.
                    if (!cursor.isNull(6)) {
                        builder.code = Integer.valueOf(cursor.getInt(6));
                    }
                    // Each event is added to the caller's list with the shared transport context;
                    // the method returns null, so results come only through that list.
                    events.add(new PersistedEvent(id, context, builder.build()));
                }
                return null;
            }

            case 7: {
                EventStore innerEventStore = (EventStore) this.first;
                Map<String, List<DroppedEvent>> droppedEventsByTransport = (Map) this.second;
                MultiHolder multiHolder = (MultiHolder) this.third;
                Cursor innerCursor = (Cursor) db;
                // Each row holds a transport name, a drop reason number and an event count.
                while (innerCursor.moveToNext()) {
                    String transportName = innerCursor.getString(0);
                    int reasonValue = innerCursor.getInt(1);
                    DropReason dropReason = DropReason.REASON_UNKNOWN;
                    if (reasonValue == dropReason.getNumber()) {
                        // stays REASON_UNKNOWN
                    } else if (reasonValue == DropReason.MESSAGE_TOO_OLD.getNumber()) {
                        dropReason = DropReason.MESSAGE_TOO_OLD;
                    } else if (reasonValue == DropReason.CACHE_FULL.getNumber()) {
                        dropReason = DropReason.CACHE_FULL;
                    } else if (reasonValue == DropReason.PAYLOAD_TOO_BIG.getNumber()) {
                        dropReason = DropReason.PAYLOAD_TOO_BIG;
                    } else if (reasonValue == DropReason.MAX_RETRIES_REACHED.getNumber()) {
                        dropReason = DropReason.MAX_RETRIES_REACHED;
                    } else if (reasonValue == DropReason.INVALID_PAYLOD.getNumber()) {
                        dropReason = DropReason.INVALID_PAYLOD;
                    } else if (reasonValue == DropReason.SERVER_ERROR.getNumber()) {
                        dropReason = DropReason.SERVER_ERROR;
                    } else {
                        // A number matching no known reason is logged as a warning and counted as
                        // REASON_UNKNOWN instead of failing.
                        ViewUtils.logWarning("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonValue);
                    }
                    long eventCount = innerCursor.getLong(2);
                    // Rows for the same transport collect in one list in the caller's map, so each
                    // transport yields a single group after the loop.
                    if (!droppedEventsByTransport.containsKey(transportName)) {
                        droppedEventsByTransport.put(transportName, new ArrayList());
                    }
                    ((List) droppedEventsByTransport.get(transportName)).add(new DroppedEvent(eventCount, dropReason));
                }
                for (Map.Entry<String, List<DroppedEvent>> entry : droppedEventsByTransport.entrySet()) {
                    // Groups are appended to the list in multiHolder.third; entries already in the
                    // passed map are included too.
                    DroppedEventGroup droppedEventGroup = new DroppedEventGroup((String) entry.getKey(), Collections.unmodifiableList(entry.getValue()));
                    ((List) ((MultiHolder) multiHolder).third).add(droppedEventGroup);
                }
                long currentTime = ((Clock) innerEventStore.clock).now();
                // The MultiHolder slots serve as scratch space: first ends up holding the uid
                // provider's value, second the global metrics, third the group list and fourth the
                // storage metrics, and all four are read back into ClientMetrics.
                multiHolder.second = (GlobalMetrics) innerEventStore.runInTransaction(new Transaction(0, currentTime));
                TaggedHolder holder = new TaggedHolder(26);
                long pageCount = innerEventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = innerEventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                long maxSize = innerEventStore.config.maxDatabaseSize;
                // Used size is page size times page count: 4,096-byte pages times 250 pages gives
                // 1,024,000 bytes, reported next to maxDatabaseSize.
                holder.payload = new StorageMetricsDetail(pageSize * pageCount, maxSize);

                multiHolder.fourth = new LogStorageMetrics((StorageMetricsDetail) holder.payload);
                multiHolder.first = (String) innerEventStore.uidProvider.get();
                return new ClientMetrics((GlobalMetrics) ((MultiHolder) multiHolder).second, Collections.unmodifiableList((List) ((MultiHolder) multiHolder).third), (LogStorageMetrics) ((MultiHolder) multiHolder).fourth, (String) ((MultiHolder) multiHolder).first);
            }

            default: {
                EventStore eventStore = (EventStore) this.first;
                EventInternal eventInternal = (EventInternal) this.second;
                TransportContext transportContext = (TransportContext) this.third;
                SQLiteDatabase database = (SQLiteDatabase) db;
                long contextId;
                // The size check comes before any insert: 2,560 pages of 4,096 bytes is 10,485,760
                // bytes, so a maxDatabaseSize of 10,485,760 or less drops the event.
                long pageCount = eventStore.getDatabase().compileStatement("PRAGMA page_count").simpleQueryForLong();
                long pageSize = eventStore.getDatabase().compileStatement("PRAGMA page_size").simpleQueryForLong();
                StoreConfig storeConfig = eventStore.config;
                if (pageSize * pageCount >= storeConfig.maxDatabaseSize) {
                    // A full store records one CACHE_FULL drop for this transport in a separate
                    // transaction and returns -1 instead of an event id.
                    eventStore.runInTransaction(new EventDroppedLog(1L, eventInternal.transportName, DropReason.CACHE_FULL));
                    return -1L;
                }
                // An existing transport context row is reused; otherwise one is inserted with
                // next_request_ms 0 and, when extras exist, Base64-encoded extras, and the
                // insert's row id is used.
                Long transportContextId = EventStore.findTransportContextId(database, transportContext);
                if (transportContextId != null) {
                    contextId = transportContextId.longValue();
                } else {
                    ContentValues contextValues = new ContentValues();
                    contextValues.put("backend_name", transportContext.backendName);
                    contextValues.put("priority", Integer.valueOf(PriorityMapper.toInt(transportContext.priority)));
                    contextValues.put("next_request_ms", 0);
                    if (transportContext.extras != null) {
                        contextValues.put("extras", Base64.encodeToString(transportContext.extras, 0));
                    }
                    contextId = database.insert("transport_contexts", null, contextValues);
                }
                byte[] payloadBytes = eventInternal.payload.bytes;
                int length = payloadBytes.length;
                int maxInlineSize = storeConfig.maxInlinePayloadSize;
                // A payload no longer than maxInlinePayloadSize is stored in the events row; a
                // larger one leaves that column as an empty array and is written to
                // event_payloads.
                boolean inline = length <= maxInlineSize;
                ContentValues eventValues = new ContentValues();
                eventValues.put("context_id", Long.valueOf(contextId));
                eventValues.put("transport_name", eventInternal.transportName);
                eventValues.put("timestamp_ms", Long.valueOf(eventInternal.timestampMs));
                eventValues.put("uptime_ms", Long.valueOf(eventInternal.uptimeMs));
                eventValues.put("payload_encoding", eventInternal.payload.encoding.name);
                eventValues.put("code", eventInternal.code);
                eventValues.put("num_attempts", 0);
                eventValues.put("inline", Boolean.valueOf(inline));
                eventValues.put("payload", inline ? payloadBytes : new byte[0]);
                long eventId = database.insert("events", null, eventValues);
                if (!inline) {
                    // large payloads are split into chunks of at most maxInlineSize bytes
                    int chunkCount = (int) Math.ceil(((double) payloadBytes.length) / ((double) maxInlineSize));
                    for (int sequence = 1; sequence <= chunkCount; sequence++) {
                        byte[] chunk = Arrays.copyOfRange(payloadBytes, (sequence - 1) * maxInlineSize, Math.min(sequence * maxInlineSize, payloadBytes.length));
                        ContentValues chunkValues = new ContentValues();
                        chunkValues.put("event_id", Long.valueOf(eventId));
                        chunkValues.put("sequence_num", Integer.valueOf(sequence));
                        chunkValues.put("bytes", chunk);
                        database.insert("event_payloads", null, chunkValues);
                    }
                }
                // Each metadata entry becomes its own event_metadata row keyed by the new event
                // id.
                for (Map.Entry<String, String> entry : Collections.unmodifiableMap(eventInternal.metadata).entrySet()) {
                    ContentValues metadataValues = new ContentValues();
                    metadataValues.put("event_id", Long.valueOf(eventId));
                    metadataValues.put("name", entry.getKey());
                    metadataValues.put("value", entry.getValue());
                    database.insert("event_metadata", null, metadataValues);
                }
                // The id is returned boxed because execute casts the transaction result to Long.
                return Long.valueOf(eventId);
            }
        }
    }

    @Override
    public final Object execute() {
        // The event is stored through a new TaskDispatcher of kind 8, which matches no named case
        // in applyTransaction and so runs its default branch; only after that transaction is the
        // transport context scheduled.
        TransportRuntime transportRuntime = (TransportRuntime) this.first;
        Object[] objArr = new Object[3];
        TransportContext transportContext = (TransportContext) this.second;
        EventInternal eventInternal = (EventInternal) this.third;
        EventStore store = (EventStore) transportRuntime.store;
        objArr[0] = transportContext.priority;
        objArr[1] = eventInternal.transportName;
        objArr[2] = transportContext.backendName;
        if (Log.isLoggable(ViewUtils.logTag("SQLiteEventStore"), 3)) {
            String.format("Storing event with priority=%s, name=%s for destination %s", objArr);
        }
        ((Long) store.runInTransaction(new TaskDispatcher(store, eventInternal, transportContext, 8))).longValue();
        ((Scheduler) transportRuntime.scheduler).schedule(transportContext, 1, false);
        return null;
    }

    @Override
    public final void onConfirmDialogResult(Bundle bundle, boolean confirmed) {

        // Kinds 1 and 2 hand the slots, the bundle and the result to the invoice or payment-order
        // handler, so a declined dialog is forwarded too.
        switch (this.kind) {
            case 1:
                InvoiceActionsHandler.dispatchSaveConfirmed((InvoiceActionsHandler) this.first, (String) this.second, (ContractorsGroup) this.third, bundle, confirmed);
                break;
            case 2:
                PaymentOrderActionsHandler.invokeSaveContractorCallback((PaymentOrderActionsHandler) this.first, (String) this.second, (ContractorsGroup) this.third, bundle, confirmed);
                break;
            default:
                BannerPagerController bannerPagerController = (BannerPagerController) this.first;
                Banner banner = (Banner) this.second;
                String extra = (String) this.third;
                // Only a confirmed dialog closes the banner, with the bundle's Text value; in both
                // cases enabled is set false and auto-scroll is scheduled.
                if (confirmed) {
                    String textKey = "Text";
                    bannerPagerController.closeBanner(banner, extra, bundle.getString(textKey));
                }
                bannerPagerController.enabled = false;
                bannerPagerController.scheduleAutoScroll();
                return;

        }
        return;
    }

    @Override
    public final void onOperatorTypingStateChanged(boolean isTyping) {
        // This listener ignores kind: the slots must be the chat fragment, a view holding
        // image_typing, and the text view to update.
        ChatFragment chatFragment = (ChatFragment) this.first;
        View view = (View) this.second;
        TextView textView = (TextView) this.third;

        ImageView image_typing = (ImageView) view.findViewById(ViewIds.image_typing);
        // The typing animation is set as the background on every call, then read back as an
        // AnimationDrawable so it can be started or stopped.
        image_typing.setBackgroundResource(DrawableIds.typing_animation);
        AnimationDrawable typing = (AnimationDrawable) image_typing.getBackground();

        // The operator name is looked up on each call but used only when typing ends; without a
        // current operator the localized no-operator text is shown.
        Operator currentOperator = chatFragment.webimSession.getStream().getCurrentOperator();
        String operatorName = currentOperator == null ?
                Localization.getLocalizedString(chatFragment.getContext(), StringIds.noOperator) :
                currentOperator.getName();

        if (isTyping) {
            textView.setText(Localization.getLocalizedString(chatFragment.getContext(), StringIds.operatorTyping));
            textView.setTextColor(view.getResources().getColor(ColorIds.chat_text_color_when_typing));
            image_typing.setVisibility(View.VISIBLE);
            typing.start();
        } else {
            textView.setText(operatorName);
            textView.setTextColor(view.getResources().getColor(ColorIds.white));
            image_typing.setVisibility(View.GONE);
            typing.stop();
        }
    }
}
