package w6;

import android.os.IBinder;
import android.os.IInterface;

/**
 * The client side of a bound service: its binder, and the interface token each call writes
 * first.
 */
public class BinderProxy implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public BinderProxy(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
