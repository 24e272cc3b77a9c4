/*
 * Callback contract for an API client: a connected notice and a sign-in result.
 */
package auth.signin;

import api.ApiClient;

import callbacks.SignInResultCallbacks;

public interface SignInCallbacks extends ApiClient {
    void onConnected();

    void onResult(SignInResultCallbacks result);
}
