// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): the registration token
// of one Firebase app. The stand-in has no push server, so a token is an id made on this device, kept until
// deleted.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseMessaging {
    private final FirebaseApp app;
    private String token;

    public FirebaseMessaging(FirebaseApp app) {
        this.app = app;
    }

    public Task<String> getToken() {
        TaskCompletionSource<String> source = new TaskCompletionSource<>();
        synchronized (this) {
            if (token == null) {
                token = app.getName() + ":" + UUID.randomUUID();
            }
            source.setResult(token);
        }
        return source.getTask();
    }

    public Task<Void> deleteToken() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        synchronized (this) {
            token = null;
        }
        source.setResult(null);
        return source.getTask();
    }
}
