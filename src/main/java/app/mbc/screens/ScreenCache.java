package app.mbc.screens;

import java.util.HashMap;
import java.util.Map;

/**
 * The requests still running, by key, so that one key has one request at a time; an entry goes when its request
 * ends (CallbackDispatcher.then), under this object's lock.
 */
public final class ScreenCache {
    public final Map pendingRequests = new HashMap();
}
