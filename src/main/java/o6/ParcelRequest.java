package o6;

import android.os.IInterface;

/**
 * A client connected to a bound service; remote calls are made on its service proxy.
 */
public interface ParcelRequest {

    IInterface getService();
}
