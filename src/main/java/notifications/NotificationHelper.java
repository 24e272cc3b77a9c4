package notifications;

import android.app.NotificationManager;
import android.os.Build;

/**
 * Lets Google Play services post this app's push notifications for it (its notification
 * delegate), or stops that.
 */
public final class NotificationHelper {

    private NotificationHelper() {
    }

    public static void enableNotificationDelegate(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 29) {
            notificationManager.setNotificationDelegate("com.google.android.gms");
        }
    }

    public static void clearNotificationDelegate(NotificationManager notificationManager) {
        if (Build.VERSION.SDK_INT >= 29) {
            notificationManager.setNotificationDelegate(null);
        }
    }
}
