/*
 * A bound service that exposes a Messenger-backed binder, whose ServiceMessageHandler receives
 * this service, and fetches a RequestSender from the application's dependency component.
 */
package com.valritix.mbcphone.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Messenger;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.RequestSender;

import app.push.ServiceMessageHandler;

import lazy.LazyProvider;

public class PushHandlingService extends Service {

    public static final int RESULT_OK = 0;
    public final Messenger serviceMessenger = new Messenger(new ServiceMessageHandler(this));
    public RequestSender pushSettings;

    public PushHandlingService() {
        // The sender is resolved once when the instance is created. Handler code reaching this
        // service can use the field from the first message onward.
        pushSettings = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return serviceMessenger.getBinder();
    }

}
