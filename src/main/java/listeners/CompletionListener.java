package listeners;

import androidx.fragment.app.g_2;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Map;

/**
 * Kind 6: the token of one push profile arrived (or failed: null) for a push registration; it is noted under the
 * profile's name and the registration goes out once all profiles have theirs.
 */
public final class CompletionListener implements OnCompleteListener<String> {
    public final int kind;
    public final g_2 registration;
    public final String key;

    public CompletionListener(int kind, g_2 registration, String key) {
        this.kind = kind;
        this.registration = registration;
        this.key = key;
    }

    @Override
    public void onComplete(Task<String> task) {
        ((Map) registration.f).put(key, task.isSuccessful() ? task.getResult() : null);
        registration.o();
    }
}
