package com.valritix.mbcphone.application;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.dispatch.MultiTaskRunnable;
import app.task.BaseTask;

/**
 * Runs finished request tasks on their screens. TaskBroadcastReceiver starts it with TaskID (the
 * request key) and, for one task, its TaskUID once it has attached the queued tasks of that key to
 * a resumed screen; each task attached to a screen (status 101) then runs on that screen's UI
 * thread (MultiTaskRunnable 3), delivering its result there and leaving the queue.
 */
public class UIDrawerService extends Service {

    /** The task id a MultiTaskRunnable runs under when no TaskID is given. */
    public static final int DEFAULT_TASK_ID = 0;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MBSClient client = (MBSClient) getApplication();
        String taskId = intent != null ? intent.getStringExtra("TaskID") : null;
        String taskUid = intent != null ? intent.getStringExtra("TaskUID") : null;
        if (taskId != null && client.sessionLock != null) {
            for (Object listener : client.sessionLock.getListenerRegistry(taskId).getListeners()) {
                BaseTask task = (BaseTask) listener;
                if (taskUid != null && !taskUid.equals(task.requestTag)) {
                    continue;
                }
                Object status = task.target != null ? task.statusMap.get(task.target) : null;
                if (status != null && (int) status == 101 && task.host != null) {
                    new MultiTaskRunnable(3, task, task.host).run();
                }
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
