/*
 * Listener that receives a finished KeyInfo result and raw qrscan message events.
 */
package app.keys;

import app.qrscan.RawMessage;

public interface SessionListener {

    void onResult(KeyInfo info);

    void onEvent(RawMessage msg);
}
