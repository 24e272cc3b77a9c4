/*
 * Forwards the PIN sign-in reply to the PinAuthService's current SignInHandler, which is read when
 * the reply arrives and skipped if null. Errors pass through to handleError. A parsed reply hands
 * its verification, which may be null, to handleVerification together with the session id captured
 * when this callback was built.
 */
package app.auth2;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinResponse;

import app.auth.SignInHandler;
import app.inject.DocumentCallback;

public final class SigninByPinCallback implements DocumentCallback {

    public final PinAuthService owner;
    /**
     * Fixed at construction, so the reply's content never changes the id passed on.
     */
    public final String sessionId;

    public SigninByPinCallback(PinAuthService owner, String sessionId) {
        this.owner = owner;
        this.sessionId = sessionId;
    }

    @Override
    public void onError(DocumentError error) {
        SignInHandler auth = owner.listener;
        if (auth == null) {
            return;
        }
        auth.handleError(error);
    }

    @Override
    public void onDocument(BaseDocument document) {
        SigninByPinResponse res = (SigninByPinResponse) document;
        SignInHandler auth = owner.listener;
        if (auth == null) {
            return;
        }
        auth.handleVerification(res.verification, sessionId);
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            return DocumentUtils.stringToXml(content, SigninByPinResponse.class);
        } catch (Exception e) {
        }
        return null;
    }

}
