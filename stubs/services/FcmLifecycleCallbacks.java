// Stand-in for Firebase messaging's activity callbacks (FcmLifecycleCallbacks, in the shrinker's package services),
// which the merged runnable calls: they log that an activity was opened from a notification. The stand-in has no analytics, so
// nothing is logged.
package services;

import android.content.Intent;

public class FcmLifecycleCallbacks {
    public static void process(Intent intent) {
    }
}
