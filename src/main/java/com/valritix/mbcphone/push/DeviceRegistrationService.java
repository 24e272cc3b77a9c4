/*
 * A bound Android service that gives each client the binder of a Messenger wrapping a
 * ServiceMessageHandler built with this service, so requests arrive as Messages.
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

public class DeviceRegistrationService extends Service {

    public static final int RESULT_OK = 0;
    public final Messenger serviceMessenger = new Messenger(new ServiceMessageHandler(this));
    public RequestSender pushSettings;

    public DeviceRegistrationService() {
        // The cast to LazyProvider assumes that is the provider's type. It runs in the
        // constructor, before onCreate, so the sender is ready for any incoming message.
        pushSettings = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();
    }

    @Override
    public final IBinder onBind(final Intent intent) {
        return serviceMessenger.getBinder();
    }

}
