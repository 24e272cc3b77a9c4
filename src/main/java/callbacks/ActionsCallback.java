package callbacks;

import android.os.Bundle;

/**
 * Told how a request to the bank ended: done with its result, or failed with a message and its
 * details.
 */
public interface ActionsCallback {

    void onRequestDone(Bundle args, Object result);

    void onRequestFailed(Bundle args, String message, String details);
}
