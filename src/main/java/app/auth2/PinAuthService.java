/*
 * Builds PIN requests, hashes the PIN together with the device id through SessionUtils.sha512Hex,
 * and hands each request to the injected RequestSender with a callback that holds this service.
 * The sender is taken from the DI component's lazy provider when the service is constructed. The
 * listener and holder fields are set from outside and read later by callbacks.
 */
package app.auth2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.docs.auth.CreatePinCodeRequest;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinRequest;

import app.inject.RequestSender;

import app.auth.SignInHandler;

import app.session.SessionUtils;

import lazy.LazyProvider;

public final class PinAuthService {

    public RequestSender client = (RequestSender) ((LazyProvider) MBSClient.diComponent.requestSenderProvider).get();

    public SignInHandler listener;

    public AuthCallback holder;

    /**
     * Returns the hash as soon as the request is sent, before any response arrives, so the caller
     * gets it even if creation later fails.
     */
    public final String createPinCode(String pin, String userSessionId, String deviceId) {
        CreatePinCodeRequest request = new CreatePinCodeRequest();
        request.userSessionId = userSessionId;
        request.pin.pinHash = SessionUtils.sha512Hex(pin, deviceId);
        client.send(request, new CreatePinCallback(this, pin));
        return request.pin.pinHash;
    }

    /**
     * The password is salted with the device id, so the same PIN gives different hashes on
     * different devices; the hash is also passed to the callback.
     */
    public final void signinByPin(String password, String deviceId) {
        SigninByPinRequest request = new SigninByPinRequest();
        request.pin.deviceId = deviceId;
        String hash = SessionUtils.sha512Hex(password, deviceId);
        request.pin.hash = hash;
        request.pin.authType = "PIN";
        client.send(request, new SigninByPinCallback(this, hash));
    }
}
