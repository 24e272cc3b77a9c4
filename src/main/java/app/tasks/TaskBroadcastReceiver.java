package app.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.application.UIDrawerService;

import java.util.ArrayList;

import app.action.DocumentUtils2;
import app.banking.ListenerRegistry;
import app.dalrelix.SessionExpiryChecker;
import app.forms.FormContext;
import app.task.BaseTask;

public final class TaskBroadcastReceiver extends BroadcastReceiver {

    public final FormContext acmAdapter;


    public TaskBroadcastReceiver(FormContext taskManager) {
        this.acmAdapter = taskManager;
    }


    /**
     * @param context the Context in which the receiver is running.
     * @param intent the Intent being received.
     */
    @Override
    public void onReceive(final Context context, final Intent intent) {
        final String action = intent.getAction();
        // The application object is expected to be MBSClient.
        final MBSClient client = (MBSClient) context.getApplicationContext();

        // The intent action picks the listener registry and is passed on to the service as TaskID.
        final ListenerRegistry listenerRegistry = client.sessionLock.getListenerRegistry(action);
        final String taskUID = intent.getStringExtra("TaskUID");

        boolean executed = false;
        // With a TaskUID, only the first matching task that can run and passes the session check is
        // attached. Without one, every such task is attached.
        if (taskUID != null) {
            for (Object listener : listenerRegistry.getListeners()) {
                BaseTask impl = (BaseTask) listener;
                if (impl.requestTag.equals(taskUID) && impl.canRun(acmAdapter)) {
                    SessionExpiryChecker checker = MBSClient.instance.sessionExpiryChecker;
                    ArrayList entries = impl.params.errors;
                    // Tasks without errors skip the expiry check. Otherwise their errors must not
                    // report an expired session (that is handled by sending the user to log in).
                    if (entries != null && !entries.isEmpty()
                            ? !checker.isSessionExpired(DocumentUtils2.joinErrorMessages(entries), DocumentUtils2.joinErrorTexts(entries)) : true) {
                        impl.attach(acmAdapter);
                        executed = true;
                        break;
                    }
                }
            }
        }
        else {
            for (Object listener : listenerRegistry.getListeners()) {
                BaseTask impl = (BaseTask) listener;
                if (impl.canRun(acmAdapter)) {
                    SessionExpiryChecker checker = MBSClient.instance.sessionExpiryChecker;
                    ArrayList entries = impl.params.errors;
                    if (entries != null && !entries.isEmpty()
                            ? !checker.isSessionExpired(DocumentUtils2.joinErrorMessages(entries), DocumentUtils2.joinErrorTexts(entries)) : true) {
                        impl.attach(acmAdapter);
                        executed = true;
                    }
                }
            }
        }
        // The service starts only if at least one task was attached.
        if (executed) {
            Intent service = new Intent(context, UIDrawerService.class);
            if (taskUID != null) {
                service.putExtra("TaskUID", taskUID);
            }
            service.putExtra("TaskID", action);
            context.startService(service);
        }
    }

}
