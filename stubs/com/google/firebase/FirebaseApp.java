// Stand-in for Firebase (com.google.firebase.FirebaseApp): named apps the app sets up, each with its own
// messaging component. Nothing connects to Google's servers.
package com.google.firebase;

import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseApp {
    private static final Map<String, FirebaseApp> APPS = new LinkedHashMap<>();

    private final Context applicationContext;
    private final String name;
    private final FirebaseOptions options;
    private final FirebaseMessaging messaging;
    private boolean deleted;

    private FirebaseApp(Context context, String name, FirebaseOptions options) {
        this.applicationContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.name = name;
        this.options = options;
        this.messaging = new FirebaseMessaging(this);
    }

    public static List<FirebaseApp> getApps(Context context) {
        synchronized (APPS) {
            return new ArrayList<>(APPS.values());
        }
    }

    public static FirebaseApp initializeApp(Context context, FirebaseOptions options, String name) {
        synchronized (APPS) {
            if (APPS.containsKey(name)) {
                throw new IllegalStateException("FirebaseApp name " + name + " already exists!");
            }
            FirebaseApp app = new FirebaseApp(context, name, options);
            APPS.put(name, app);
            return app;
        }
    }

    private void checkNotDeleted() {
        if (deleted) {
            throw new IllegalStateException("FirebaseApp was deleted");
        }
    }

    public String getName() {
        checkNotDeleted();
        return name;
    }

    /** The app's components; the stand-in has its messaging. */
    public <T> T get(Class<T> type) {
        checkNotDeleted();
        return type.isInstance(messaging) ? type.cast(messaging) : null;
    }

    public void delete() {
        synchronized (APPS) {
            if (!deleted) {
                deleted = true;
                APPS.remove(name);
            }
        }
    }
}
