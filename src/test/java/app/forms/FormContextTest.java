package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;

/**
 * A screen's pending requests follow its lifecycle: pausing detaches them, resuming hands them the
 * screen again, destroying cancels them and empties the cache.
 */
public class FormContextTest {

    static final class Request implements FormContext.PendingRequest {
        FormContext attachedTo;
        int detached;
        int cancelled;

        @Override
        public void attach(FormContext context) {
            attachedTo = context;
        }

        @Override
        public void detach() {
            detached++;
            attachedTo = null;
        }

        @Override
        public void cancel() {
            cancelled++;
        }
    }

    static final class Screen implements FormContext {
        ConcurrentHashMap cache = new ConcurrentHashMap();

        @Override
        public ConcurrentHashMap getCache() {
            return cache;
        }

        @Override
        public FormContext getInstance() {
            return this;
        }
    }

    @Test
    public void pauseResumeAndDestroyReachEveryPendingRequest() {
        Screen screen = new Screen();
        Request first = new Request();
        Request second = new Request();
        screen.cache.put("worker.1", first);
        screen.cache.put("worker.2", second);
        // Values that are not requests are left alone.
        screen.cache.put("other", "value");

        screen.onFormResume();
        assertSame(screen, first.attachedTo);
        assertSame(screen, second.attachedTo);

        screen.onFormPause();
        assertNull(first.attachedTo);
        assertEquals(1, second.detached);

        screen.onFormDestroy();
        assertEquals(1, first.cancelled);
        assertEquals(1, second.cancelled);
        assertTrue(screen.cache.isEmpty());
    }

    @Test
    public void aScreenWithoutCacheIsLeftAlone() {
        Screen screen = new Screen();
        screen.cache = null;
        screen.onFormPause();
        screen.onFormResume();
        screen.onFormDestroy();
        assertNull(screen.getCache());
    }
}
