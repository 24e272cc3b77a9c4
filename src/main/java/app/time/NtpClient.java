package app.time;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import com.valritix.mbcphone.application.MBSClient;

import app.inject.ServiceLocator;
import lazy.LazyProvider;

/**
 * The network time the e-token's clock is corrected against: the Date the bank's server answers
 * with.
 */
public final class NtpClient {

    public final int kind;
    public final Object source;

    public NtpClient(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * The server's time in milliseconds; an unreachable server or an answer without a Date is an
     * IOException.
     */
    public static long requestTime() throws IOException {
        ServiceLocator locator = (ServiceLocator) ((LazyProvider) MBSClient.diComponent.serviceLocatorProvider).get();
        HttpURLConnection connection = (HttpURLConnection) new URL(locator.getServerUrl() + "/config.xml").openConnection();
        try {
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.getResponseCode();
            long date = connection.getDate();
            if (date == 0L) {
                throw new IOException("No Date in the server's answer");
            }
            return date;
        } finally {
            connection.disconnect();
        }
    }
}
