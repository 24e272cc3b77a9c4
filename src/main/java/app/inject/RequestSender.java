package app.inject;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import app.session.SessionUtils;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends documents of the document stack: each is written as XML and posted to the service URL on
 * the executor; the reply body goes to the callback's parse, and what does not parse is read as
 * an error. A reply whose root is the server's error document (<error><message code>...) is an
 * error whatever the callback's parse would make of it, since replies with only optional members
 * (sign-in, PIN sign-in) would read it as an empty success.
 */
public final class RequestSender {

    private static final MediaType XML = MediaType.parse("text/xml; charset=utf-8");
    private static final Pattern ERROR_ROOT = Pattern.compile("^\\s*(<\\?[^>]*\\?>\\s*|<!--.*?-->\\s*)*<error[\\s/>]", Pattern.DOTALL);

    public final ExecutorService executor = Executors.newCachedThreadPool();
    public final OkHttpClient client;
    public final ServiceLocator serviceLocator;

    public RequestSender(OkHttpClient client, ServiceLocator serviceLocator) {
        this.client = client;
        this.serviceLocator = serviceLocator;
    }

    public void send(final BaseDocument document, final DocumentCallback callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    Request request = new Request.Builder()
                            .url(SessionUtils.buildServiceUrl(serviceLocator))
                            .post(RequestBody.create(XML, DocumentUtils.documentToString(document)))
                            .build();
                    try (Response response = client.newCall(request).execute()) {
                        body = response.body() != null ? response.body().string() : null;
                    }
                } catch (Exception e) {
                    // A failed call is reported like an unreadable reply.
                }
                if (callback == null) {
                    // Sent for its effect alone (a push's receipt confirmed): nothing to parse.
                    return;
                }
                BaseDocument result = body != null && !isErrorReply(body) ? callback.parse(body) : null;
                if (result != null) {
                    callback.onDocument(result);
                } else {
                    DocumentError error = DocumentUtils.handleError(body);
                    callback.onError(error);
                }
            }
        });
    }

    /** True when the reply's root element is the server's error document. */
    public static boolean isErrorReply(String body) {
        return ERROR_ROOT.matcher(body).lookingAt();
    }

    public void sendRequest(BaseDocument document, DocumentCallback callback) {
        send(document, callback);
    }

    public void execute(BaseDocument document, DocumentCallback callback) {
        send(document, callback);
    }
}
