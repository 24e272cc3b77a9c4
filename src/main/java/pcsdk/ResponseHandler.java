package pcsdk;

import app.keys.KeyInfo;
import app.keys.TaskCallback;
import app.qrscan.RequestStatus;
import app.qrscan.Response;
import app.qrscan.ResponseCallback;

import com.altatro.elbetor.sdk.ElbeTor;

/**
 * The reply to confirming (kind 0) or declining (kind 1) an e-token transaction: a failed request
 * hands its KeyInfo to the callback's onResult, any other reply is success (onCancel).
 */
public final class ResponseHandler implements ResponseCallback {
    public final ElbeTor elbeTor;
    public final TaskCallback callback;
    public final int kind;

    public ResponseHandler(ElbeTor elbeTor, TaskCallback callback, int kind) {
        this.elbeTor = elbeTor;
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public final void onResult(Response response) {
        if (response.status == RequestStatus.RequestFail) {
            callback.onResult((KeyInfo) response.getBody());
        } else {
            callback.onCancel();
        }
    }
}
