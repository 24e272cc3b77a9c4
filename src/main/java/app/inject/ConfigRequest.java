package app.inject;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the server's config.xml with a GET and hands it to the callback like a document reply.
 */
public final class ConfigRequest implements Runnable {

    public final String url;
    public final DocumentCallback callback;

    public ConfigRequest(String url, DocumentCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        String body = null;
        String failure = null;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(65000);
            connection.setReadTimeout(65000);
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                if (in != null) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    body = out.toString("UTF-8");
                }
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A failed fetch is reported with its reason.
            failure = e.toString();
        }
        BaseDocument result = body != null ? callback.parse(body) : null;
        if (result != null) {
            callback.onDocument(result);
        } else {
            callback.onError(DocumentUtils.handleError(body != null ? body : failure));
        }
    }
}
