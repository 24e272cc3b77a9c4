// Stand-in for Firebase messaging's activity callbacks (FcmLifecycleCallbacks), under the name the merged
// runnable uses: they log that an activity was opened from a notification. The stand-in has no analytics, so
// nothing is logged.
package services;

import android.content.Intent;

public class FcmLifecycleCallbacks {
    public static void process(Intent intent) {
    }
}
