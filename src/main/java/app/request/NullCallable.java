package app.request;

import java.util.concurrent.Callable;

/**
 * Every call returns null and has no other effect.
 */
public final class NullCallable implements Callable {
    @Override
    public final Object call() {
        // Only reads the shared instance; the result is always null.
        NullCallable instance = AbstractDictionaryRequest.placeholderCallable;
        return null;
    }
}
