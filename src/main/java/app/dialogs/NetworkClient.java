/*
 * Keeps one shared Apache HTTP client for the app and checks whether the device has an active
 * network on a known transport. getClient builds the client on its first call and returns that
 * same instance until shutdownClient closes its connections and clears the field, so the next
 * getClient call builds a new one. isNetworkAvailable does not use the client.
 */
package app.dialogs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Build;

import java.util.concurrent.TimeUnit;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

/**
 * Shared HTTP client and network availability check
 */
public abstract class NetworkClient {

    /**
     * Null until the first getClient call, and null again after shutdownClient.
     */
    public static DefaultHttpClient client = null;

    /**
     * Lazily created shared HTTP client
     * @return DefaultHttpClient
     */
    public static synchronized DefaultHttpClient getClient() {
        // Singleton
        if (client == null) {
            try {
                BasicHttpParams params = new BasicHttpParams();
                // Both timeouts are in milliseconds, so 65000 is 65 seconds; the same params go to
                // the connection manager and the client.
                params.setParameter("http.socket.timeout", 65000);
                params.setParameter("http.connection.timeout", 65000);

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                // Each scheme is mapped to its default port, so URLs without a port use 80 or 443.
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                SSLSocketFactory factory = SSLSocketFactory.getSocketFactory();
                schemeRegistry.register(new Scheme("https", factory, 443));

                // A thread-safe pooling manager lets several threads send requests through the one
                // shared client.
                ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
                client = new DefaultHttpClient(ccm, params);
            } catch (Exception e) {
                // If the configured build throws, a default client is used instead, so callers
                // still get a non-null client.
                client = new DefaultHttpClient();
            }
        }

        return client;
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean checkStatus;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        int sdkVersion = Build.VERSION.SDK_INT;
        // When there is no default network this is null, capabilities stay null and the result is
        // false.
        Network networkCheck = connectivityManager.getActiveNetwork();
        NetworkCapabilities capabilities;
        if (networkCheck != null) {
            capabilities = connectivityManager.getNetworkCapabilities(networkCheck);
        } else {
            capabilities = null;
        }
        // True only if the active network reports one of the listed transports; Wi-Fi Aware is
        // checked only from API 26 and LoWPAN only from API 27.
        checkStatus = capabilities != null &&
                (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                        || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                        || (sdkVersion >= Build.VERSION_CODES.O && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE))
                        || (sdkVersion >= Build.VERSION_CODES.O_MR1 && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_LOWPAN)));

        return checkStatus;
    }

    public static void shutdownClient() {
        if(client == null) {
            return;
        }

        client.getConnectionManager().closeExpiredConnections();
        // An idle time of zero closes every idle connection before the manager is shut down.
        client.getConnectionManager().closeIdleConnections(0L, TimeUnit.SECONDS);
        client.getConnectionManager().shutdown();
        client = null;
    }

}
