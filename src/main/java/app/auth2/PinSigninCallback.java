/*
 * Turns a PIN sign-in response body into a SigninByPinResponse and forwards its verification,
 * together with the PIN captured at construction, to the service's current SignInHandler. Errors
 * go to the same handler. If no listener is set on the service when a callback runs, the result is
 * dropped.
 */
package app.auth2;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinResponse;

import app.inject.DocumentCallback;

import app.auth.SignInHandler;

public final class PinSigninCallback implements DocumentCallback {

    public final String pin;
    public final PinAuthService service;

    public PinSigninCallback(PinAuthService service, String pin) {
        this.service = service;
        this.pin = pin;
    }

    @Override
    public final BaseDocument parse(String responseBody) {
        try {
            return (SigninByPinResponse) DocumentUtils.stringToXml(responseBody, SigninByPinResponse.class);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public final void onDocument(BaseDocument baseDocument) {
        SignInHandler handler = service.listener;
        if (handler != null) {
            handler.handleVerification(((SigninByPinResponse) baseDocument).verification, pin);
        }
    }

    @Override
    public final void onError(DocumentError error) {
        SignInHandler handler = service.listener;
        if (handler != null) {
            handler.handleError(error);
        }
    }

}
