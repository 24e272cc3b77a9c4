/*
 * Routes callbacks from database stores, Firebase component setup, task continuations, XML
 * transform matching and dialog results through one class whose int kind picks the branch. On the
 * store path, case 6 runs a query and hands its cursor to a new instance of kind 10, which turns
 * the rows into TransportContext objects. Other store kinds read a single value or the blobs from
 * a cursor, or wrap a timeout Throwable. create() returns executors or registrar-built services,
 * and otherwise a DefaultUserAgentPublisher. The form and dialog callbacks ignore kind and reset
 * the session.
 */
package app.auth.listeners;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Base64;

import com.google.firebase.components.ComponentContainer;

import app.screens.MainPageFragment;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.messaging.FirebaseMessagingRegistrar;

import callbacks.ActionFormCallback;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import app.mbc.screens.RetryHelper;
import encoding.Encoding;
import persistence.EventStore;
import persistence.StoreFunction;
import runtime.TransportContext;
import synchronization.SynchronizationException;
import util.PriorityMapper;
import callbacks.ConfirmDialogListener;

import app.mbc.screens.ProtoEncoderDoNotUse;

import v8.Lazy;
import v8.Qualified;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

import org.simpleframework.xml.transform.Matcher;
import org.simpleframework.xml.transform.Transform;

/**
 * Behaviour is chosen by the kind given at construction. Each method switches on it separately, so
 * one number selects unrelated work in applyTransaction(), d(), then() and match().
 */
public final class ServiceDispatcher
  implements ConfirmDialogListener, ActionFormCallback, Matcher, StoreFunction, n9.e_2, v8.ComponentFactory, Continuation, v8.ComponentRegistrarProcessor {
  /**
   * No range is checked, and the same number means different things to each interface method, so
   * kind 6 here is unrelated to kind 6 in create().
   */
  public final int kind;

  public ServiceDispatcher(int kind) {
    this.kind = kind;
  }

  @Override
  public Object applyTransaction(Object input) {
    int kind = this.kind;
    boolean hasRows = true;
    switch (kind) {
      // Selects only the transport contexts that have at least one row in events; DISTINCT keeps a
      // context with many events from appearing more than once.
      case 6:
        SQLiteDatabase injection = (SQLiteDatabase) input;
        Encoding logger = EventStore.DEFAULT_ENCODING;
        return EventStore.processCursor(
          injection.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, "
            + "events AS e WHERE e.context_id = t._id", new String[0]), new ServiceDispatcher(10));

      // Cases 7 and 9 never return, and both keep the incoming Throwable as the cause of the
      // SynchronizationException.
      case 7:
        Throwable err4 = (Throwable) input;
        Encoding logger2 = EventStore.DEFAULT_ENCODING;
        throw new SynchronizationException("Timed out while trying to open db.", err4);

      case 8:
        Cursor cursor2 = (Cursor) input;
        Encoding logger3 = EventStore.DEFAULT_ENCODING;
        // With no row this yields 0L, unlike case 14, which yields null.
        return cursor2.moveToNext() ? cursor2.getLong(0) : 0L;

      case 9:
        Throwable err3 = (Throwable) input;
        Encoding logger4 = EventStore.DEFAULT_ENCODING;
        throw new SynchronizationException("Timed out while trying to acquire the lock.", err3);

      // Column indexes follow the case 6 SELECT order, so column 0 (_id) is skipped and columns
      // 1–3 are backend_name, priority and extras.
      case 10:
        Cursor cursor3 = (Cursor) input;
        Encoding logger5 = EventStore.DEFAULT_ENCODING;
        ArrayList list2 = new ArrayList();
        while (cursor3.moveToNext()) {
          TransportContext.Builder builder = new TransportContext.Builder();
          builder.backendName = cursor3.getString(1);
          builder.priority = PriorityMapper.valueOf(cursor3.getInt(2));
          String string = cursor3.getString(3);
          // A NULL extras column stays null rather than becoming an empty array; flag 0 is
          // Base64.DEFAULT.
          builder.extras = string == null ? null : Base64.decode(string, 0);
          list2.add(builder.build());
        }
        return list2;

      case 11:
        Cursor cursor1 = (Cursor) input;
        Encoding logger6 = EventStore.DEFAULT_ENCODING;
        // True only when the cursor has at least one row; an empty cursor gives false.
        if (cursor1.getCount() <= 0) {
          hasRows = false;
        }
        return hasRows;

      case 12:
        return Boolean.valueOf(((Cursor) input).moveToNext());

      // Concatenates column 0 of every row into one array. For example, blobs of 3 and 5 bytes
      // give an 8-byte result, with the second blob copied at offset 3. An empty cursor gives a
      // zero-length array.
      case 13:
        Cursor cursor4 = (Cursor) input;
        Encoding logger7 = EventStore.DEFAULT_ENCODING;
        ArrayList<byte[]> list = new ArrayList();
        int i = 0;
        while (cursor4.moveToNext()) {
          byte[] bytes = cursor4.getBlob(0);
          list.add(bytes);
          i += bytes.length;
        }
        // The total is summed first so the result is allocated once at its exact size.
        byte[] result = new byte[i];
        int pos = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
          byte[] bytes2 = list.get(i2);
          System.arraycopy(bytes2, 0, result, pos, bytes2.length);
          pos += bytes2.length;
        }
        return result;

      case 14:
        Cursor cursor5 = (Cursor) input;
        Encoding logger8 = EventStore.DEFAULT_ENCODING;
        if (cursor5.moveToNext()) {
          return Long.valueOf(cursor5.getLong(0));
        }
        return null;

      default:
        // Encodes the event into a fresh in-memory byte array; on an IOException, whatever bytes
        // were written so far are returned.
        l9.MessagingClientEventExtension event = (l9.MessagingClientEventExtension) input;
        j5.ProtobufEncoder encoder = ProtoEncoderDoNotUse.a;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        try {
          encoder.k(event, stream);
        } catch (IOException e) {
          // writing to an in-memory stream; nothing to handle
        }
        return stream.toByteArray();
    }
  }

  @Override
  public List c(ComponentRegistrar container) {
    return container.getComponents();
  }

  @Override
  public Object create(ComponentContainer container) {
    // Kinds 0–2 each return a ScheduledExecutorService from a different ExecutorsRegistrar field.
    // Kind 3 returns the shared UiExecutor, and kinds 4–6 delegate to the matching registrar
    // factory.
    switch (kind) {
      case 0:
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();

      case 1:
        return (ScheduledExecutorService) ExecutorsRegistrar.c.get();

      case 2:
        return (ScheduledExecutorService) ExecutorsRegistrar.b.get();

      case 3:
        Lazy executor = ExecutorsRegistrar.a;
        return w8.UiExecutor.INSTANCE;

      case 4:
        return TransportRegistrar.a(container);

      case 5:
        return FirebaseInstallationsRegistrar.a(container);

      case 6:
        return FirebaseMessagingRegistrar.a(container);
    }
    // Any kind outside 0–6 builds from every n9.LibraryVersion entry in the container.
    Set entries = container.d(Qualified.of(n9.LibraryVersion.class));
    // Double-checked creation under the class lock, so concurrent first calls share one n9.c_2
    // instance that is stored in n9.c_2.c and reused afterwards.
    n9.c_2 holder = n9.c_2.c;
    if (holder == null) {
      synchronized(n9.c_2.class) {
        holder = n9.c_2.c;
        if (holder == null) {
          holder = new n9.c_2(0);
          n9.c_2.c = holder;
        }
      }
    }
    return new n9.DefaultUserAgentPublisher(entries, holder);
  }

  @Override
  public Object then(Task resultHolder) {
    switch (kind) {
      case 21:
        Object obj = RetryHelper.lock;
        return 403;

      default:
        Object obj2 = RetryHelper.lock;
        return -1;
    }
  }

  @Override
  public void onResult(Bundle bundle) {
    int i = MainPageFragment.INITIAL_STATE;
    MBSClient.instance.sessionManager.resetSession();
  }

  @Override
  public Transform match(Class cls) {
    // Only kind 2 uses the read transform; every other kind, including unexpected ones, falls back
    // to the document transform.
    switch (kind) {
      case 2:
        return DocumentUtils.readEnumTransform(cls);

      default:
        return DocumentUtils.documentEnumTransform(cls);
    }
  }

  @Override
  public void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
    int i = MainScreenActivity.ROOT_INDEX;
    // Declining the dialog leaves the session untouched.
    if (confirmed) {
      MBSClient.instance.sessionManager.resetSession();
    }
  }
}
