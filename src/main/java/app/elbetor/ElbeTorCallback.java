/*
 * Callback that receives either a KeyListItem result or a text message.
 */
package app.elbetor;

import app.fenberen.KeyListItem;

public interface ElbeTorCallback {
    void onResultReceived(KeyListItem data);
    void onMessage(String message);
}
