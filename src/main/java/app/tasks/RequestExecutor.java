/*
 * Holds a fixed pool of worker threads and a concurrent map of active requests keyed by request
 * id. abort cancels the underlying HTTP request of a dictionary request when both wrapper layers
 * are present. remove only drops the map entry.
 */
package app.tasks;

import com.valritix.mbcphone.application.MBSClient;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.methods.HttpUriRequest;

import app.dalrelix.HttpRequest;
import app.request.AbstractDictionaryRequest;

public final class RequestExecutor {

    public final MBSClient         client;
    public final ConcurrentHashMap activeRequests;
    public final ExecutorService   executor;


    public RequestExecutor(final MBSClient client) {
        this.client         = client;
        this.activeRequests = new ConcurrentHashMap<>();
        // At most fifteen tasks run at once, and further submitted work waits in the pool's queue.
        this.executor       = Executors.newFixedThreadPool(15);
    }


    public static void abort(AbstractDictionaryRequest request) {
        HttpRequest httpRequest = request.getXmlRequest();
        if (httpRequest != null) {
            HttpUriRequest uriRequest = httpRequest.getRequest();
            if (uriRequest != null) {
                uriRequest.abort();
            }
        }
    }


    /**
     * ConcurrentHashMap rejects null keys, so requestId must be set before this call.
     */
    public void remove(AbstractDictionaryRequest request) {
        activeRequests.remove(request.requestId);
    }
}
