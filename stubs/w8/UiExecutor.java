// Stand-in for Firebase's UI-thread executor (com.google.firebase.concurrent.UiExecutor, in the shrinker's package w8).
package w8;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public enum UiExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable command) {
        new Handler(Looper.getMainLooper()).post(command);
    }
}
