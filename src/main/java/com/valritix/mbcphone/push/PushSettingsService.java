/*
 * A bound service that returns a Messenger binder for a ServiceMessageHandler holding this
 * instance. It also offers a static helper that sends a client a reply Message carrying a type
 * code and a string result.
 */
package com.valritix.mbcphone.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.RequestSender;

import app.push.ServiceMessageHandler;

import lazy.LazyProvider;

public class PushSettingsService extends Service {

    public static final int RESULT_OK = 0;
    public final Messenger serviceMessenger = new Messenger(new ServiceMessageHandler(this));
    public RequestSender pushSettings;

    public PushSettingsService() {
        pushSettings = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
    }

    /**
     * The reply type goes in what and the string in obj. Message.obtain takes the Message from the
     * shared pool rather than allocating one. A RemoteException from send is dropped, so the
     * caller gets no sign that delivery failed.
     */
    public static void sendMessage(PushSettingsService context, Messenger messenger, int msgType, String result) {
        Message msg = Message.obtain();
        msg.what = msgType;
        msg.obj = result;
        try {
            messenger.send(msg);
        } catch (RemoteException ex) {
            // Ignored: the receiving side is no longer available
        }
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return serviceMessenger.getBinder();
    }

}
