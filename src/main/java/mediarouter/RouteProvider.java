package mediarouter;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import java.util.ArrayList;

/**
 * A route provider service the app binds to while it has route controllers: the binding follows the controllers
 * (updateBinding), and each controller is attached to the connection once it is made.
 */
public final class RouteProvider implements ServiceConnection {
    public final Context context;
    public final ComponentName componentName;
    public final Messenger replyMessenger;
    public final ArrayList controllers = new ArrayList();
    public RouteConnection connection;
    public boolean bound;

    public RouteProvider(Context context, ComponentName componentName, Messenger replyMessenger) {
        this.context = context;
        this.componentName = componentName;
        this.replyMessenger = replyMessenger;
    }

    /** Binds while there are controllers, unbinds when there are none. */
    public final void updateBinding() {
        boolean wanted = !controllers.isEmpty();
        if (wanted && !bound) {
            Intent intent = new Intent("android.media.MediaRouteProviderService").setComponent(componentName);
            bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } else if (!wanted && bound) {
            bound = false;
            for (Object controller : controllers) {
                ((RouteController) controller).detach();
            }
            connection = null;
            context.unbindService(this);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        connection = new RouteConnection(new Messenger(service), replyMessenger);
        for (Object controller : controllers) {
            ((RouteController) controller).attach(connection);
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        for (Object controller : controllers) {
            ((RouteController) controller).detach();
        }
        connection = null;
    }
}
