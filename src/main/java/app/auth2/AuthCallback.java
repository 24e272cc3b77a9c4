/*
 * Listener for an operation that ends either in plain success or in a DocumentError.
 */
package app.auth2;

import com.valritix.mbcphone.screen.model.common.DocumentError;

public interface AuthCallback {
    void onSuccess();
    void onError(DocumentError error);
}
