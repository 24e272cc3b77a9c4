package app.network;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.keys.KeyInfo;
import app.qrscan.ApiMethod;
import app.qrscan.DeviceContext;
import app.qrscan.PayKey;
import app.qrscan.RequestAsyncTask;
import app.qrscan.RequestStatus;
import app.qrscan.RequestTask;
import app.qrscan.Response;
import app.qrscan.ResponseCallback;

/**
 * Talks to an ElbeTor key's server: each call posts its parameters to the key's address plus the
 * method's path; a redirect gives the new address, any failure a KeyInfo with the reason.
 */
public final class NetworkClient {

    public final Context context;

    public NetworkClient(Context context) {
        this.context = context;
    }

    public boolean hasPermission(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Sends the call in the background; the callback gets the response on the main thread.
     */
    public void request(String url, ApiMethod method, Bundle params, DeviceContext deviceContext, PayKey key, ResponseCallback callback) {
        new RequestAsyncTask(new RequestTask(this, url, method, params, deviceContext, key), callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * A redirected call (redirected is true) goes to url as given; otherwise the method's path is
     * appended to it.
     */
    public static Response sendRequest(NetworkClient client, String url, ApiMethod method, boolean followRedirect, Bundle params,
                                       DeviceContext deviceContext, PayKey key, boolean redirected) {
        Response response = new Response();
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (String name : params.keySet()) {
                    Object value = params.get(name);
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(name, "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
                }
            }
            connection = (HttpURLConnection) new URL(redirected ? url : url + method.getRequestId()).openConnection();
            connection.setInstanceFollowRedirects(followRedirect);
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code >= 300 && code < 400 && connection.getHeaderField("Location") != null) {
                response.status = RequestStatus.Redirect;
                response.body = connection.getHeaderField("Location");
            } else {
                String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                if (code < 300) {
                    response.status = RequestStatus.RequestSuccess;
                    response.body = body;
                } else {
                    response.status = RequestStatus.RequestFail;
                    KeyInfo info = new KeyInfo(10);
                    info.message = body;
                    response.body = info;
                }
            }
        } catch (Exception e) {
            response.status = RequestStatus.RequestFail;
            KeyInfo info = new KeyInfo(10);
            info.message = e.getMessage();
            response.body = info;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return response;
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = stream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
