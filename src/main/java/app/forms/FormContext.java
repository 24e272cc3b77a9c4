package app.forms;

import java.util.concurrent.ConcurrentHashMap;

/**
 * A screen that runs requests through the worker controller. Its cache holds the screen's pending
 * requests by tag: pausing the screen detaches them, resuming reattaches them, destroying it
 * cancels them. The cache is null outside the screen's lifetime.
 */
public interface FormContext {

    ConcurrentHashMap getCache();

    FormContext getInstance();

    default void onFormPause() {
        ConcurrentHashMap cache = getCache();
        if (cache != null) {
            for (Object request : cache.values()) {
                if (request instanceof PendingRequest) {
                    ((PendingRequest) request).detach();
                }
            }
        }
    }

    default void onFormResume() {
        ConcurrentHashMap cache = getCache();
        if (cache != null) {
            for (Object request : cache.values()) {
                if (request instanceof PendingRequest) {
                    ((PendingRequest) request).attach(getInstance());
                }
            }
        }
    }

    default void onFormDestroy() {
        ConcurrentHashMap cache = getCache();
        if (cache != null) {
            for (Object request : cache.values()) {
                if (request instanceof PendingRequest) {
                    ((PendingRequest) request).cancel();
                }
            }
            cache.clear();
        }
    }

    /** A request kept in a FormContext's cache while it runs. */
    interface PendingRequest {
        void attach(FormContext context);

        void detach();

        void cancel();
    }
}
