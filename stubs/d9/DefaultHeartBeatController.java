// Stand-in for Firebase's DefaultHeartBeatController (com.google.firebase.heartbeatinfo): keeps what the
// heartbeat component is built from; the stand-in sends no heartbeats.
package d9;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.Executor;

public class DefaultHeartBeatController {
    public final Context context;
    public final String persistenceKey;
    public final Set consumers;
    public final Object userAgentProvider;
    public final Executor executor;

    public DefaultHeartBeatController(Context context, String persistenceKey, Set consumers, Object userAgentProvider, Executor executor) {
        this.context = context;
        this.persistenceKey = persistenceKey;
        this.consumers = consumers;
        this.userAgentProvider = userAgentProvider;
        this.executor = executor;
    }
}
