package app.imageloader.target;

import android.util.Log;

import app.qrscan.TimeResult;

/**
 * Told how the e-token clock's sync ended; the last outcome is kept.
 */
public final class ResultNotifier {

    public static volatile TimeResult lastResult;

    public static void onResult(TimeResult result) {
        lastResult = result;
        Log.d("ElbeTor", "Clock sync: " + result);
    }

    public static void deliver(TimeResult result) {
        onResult(result);
    }
}
