package app.compat;

import android.content.Context;

import androidx.core.app.NotificationManagerCompat;

/**
 * Tells whether the user lets the app show notifications.
 */
public final class NotificationChecker {
    public final NotificationManagerCompat notificationManager;

    public NotificationChecker(Context context) {
        this.notificationManager = NotificationManagerCompat.from(context);
    }
}
