package p6;

import android.os.IInterface;

import o6.ParcelRequest;

/**
 * A ParcelRequest holding the proxy of the service once it is connected (null before).
 */
public final class ParcelRequestImpl implements ParcelRequest {
    public IInterface service;

    @Override
    public IInterface getService() {
        return service;
    }
}
