package mediarouter;

import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * The Messenger connection to a route provider's service. Requests go out as messages: what is the request
 * type, arg1 the request id, arg2 the controller id (5 select, 7 set volume, 8 update volume, and the types the
 * controllers send themselves); replies come back to replyMessenger.
 */
public final class RouteConnection {
    public final Messenger serviceMessenger;
    public final Messenger replyMessenger;
    public int nextRequestId = 1;
    public int nextControllerId = 1;

    public RouteConnection(Messenger serviceMessenger, Messenger replyMessenger) {
        this.serviceMessenger = serviceMessenger;
        this.replyMessenger = replyMessenger;
    }

    /** False when the provider's service is gone. */
    public final boolean sendRequest(int what, int requestId, int arg, Object obj, Bundle data) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = requestId;
        message.arg2 = arg;
        message.obj = obj;
        message.setData(data);
        message.replyTo = replyMessenger;
        try {
            serviceMessenger.send(message);
            return true;
        } catch (RemoteException e) {
            return false;
        }
    }

    public final void selectRoute(int controllerId) {
        sendRequest(5, nextRequestId++, controllerId, null, null);
    }

    public final void setVolume(int controllerId, int volume) {
        Bundle data = new Bundle();
        data.putInt("volume", volume);
        sendRequest(7, nextRequestId++, controllerId, null, data);
    }

    public final void updateVolume(int controllerId, int delta) {
        Bundle data = new Bundle();
        data.putInt("volume", delta);
        sendRequest(8, nextRequestId++, controllerId, null, data);
    }
}
