package p6;

import android.os.IBinder;

import w6.BinderProxy;

/**
 * The proxy of the telemetry service a ParcelRequestImpl is connected to.
 */
public final class ProxyImpl extends BinderProxy {

    public ProxyImpl(IBinder binder, String descriptor) {
        super(binder, descriptor);
    }
}
