/*
 * Adapts a Response to a TaskCallback. A RequestFail result passes its body, cast to KeyInfo, to
 * onResult. Any other status first clears the ElbeTor transaction cache and then calls onCancel.
 * The mode field picks a switch branch, but case 0 and the default take the same steps.
 */
package app.qrscan;

import app.keys.KeyInfo;
import app.keys.TaskCallback;

import com.altatro.elbetor.sdk.ElbeTor;

public final class ElbeTorCallback implements ResponseCallback {
    public final int mode;
    public final ElbeTor control;
    public final TaskCallback listener;

    public ElbeTorCallback(ElbeTor elbeTor, TaskCallback taskCallback, int mode) {
        this.mode = mode;
        this.control = elbeTor;
        this.listener = taskCallback;
    }

    @Override
    public final void onResult(Response result) {
        switch (this.mode) {
            case 0:
                if (result.status == RequestStatus.RequestFail) {
                    // getBody turns a null body into an empty string before the cast.
                    this.listener.onResult((KeyInfo) result.getBody());
                    return;
                } else {
                    this.control.clearTransactionCache();
                    this.listener.onCancel();
                    return;
                }
            default:
                if (result.status == RequestStatus.RequestFail) {
                    this.listener.onResult((KeyInfo) result.getBody());
                    return;
                } else {
                    this.control.clearTransactionCache();
                    this.listener.onCancel();
                    return;
                }
        }
    }
}
