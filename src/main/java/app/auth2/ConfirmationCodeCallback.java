/*
 * Handles the reply to the confirmation-code request that LoginController sends. A valid reply
 * yields one code string from its two optional info blocks. That string is stored on the presenter
 * together with the second block before the second-verification step is dispatched. Errors are
 * queued on the presenter under the error step, and both paths do nothing when there is no login
 * state.
 */
package app.auth2;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.ConfirmationCodeResponse;

import app.auth.LoginStep;
import app.auth.SignatureMethodsCallback;
import app.inject.DocumentCallback;

public final class ConfirmationCodeCallback implements DocumentCallback {

    public final LoginController owner;

    public ConfirmationCodeCallback(LoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(DocumentError error) {
        SignatureMethodsCallback auth = owner.loginState;
        if (auth == null) {
            return;
        }
        auth.presenter.step = LoginStep.ERROR;
        auth.presenter.queuedMessages.add(error);
        auth.presenter.dispatchUiState();
    }

    @Override
    public void onDocument(BaseDocument document) {
        ConfirmationCodeResponse res = (ConfirmationCodeResponse) document;
        SignatureMethodsCallback auth = owner.loginState;
        if (auth == null) {
            return;
        }

        // Precedence: info supplies name, else token, and a non-null second block then overrides
        // with phoneNumber, else deviceId. For example, with info.name "A" and a block whose
        // phoneNumber is null and deviceId is "D", the code ends as "D".
        String confirmCode = null;

        if (res.info != null) {
            confirmCode = res.info.name != null ? res.info.name : res.info.token;
        }

        ConfirmationCodeResponse.ConfiramationInfoDbo confiramationInfoDbo = res.confiramationInfoDbo;
        if (confiramationInfoDbo != null) {
            confirmCode = (confiramationInfoDbo.phoneNumber != null) ?
                    confiramationInfoDbo.phoneNumber :
                    confiramationInfoDbo.deviceId;
        }

        auth.presenter.confirmCode = confirmCode;
        auth.presenter.step = LoginStep.SECOND_VERIFICATION_STOP;
        auth.presenter.confirmationInfoDbo = confiramationInfoDbo;
        auth.presenter.dispatchUiState();
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            ConfirmationCodeResponse result = DocumentUtils.stringToXml(content, ConfirmationCodeResponse.class);
            // The exception is caught just below, so a document with neither block reaches callers
            // as null, the same as a conversion failure.
            if (result.info == null && result.confiramationInfoDbo == null) {
                throw new IllegalStateException("Invalid ConfirmationCodeResponse: both confirmation codes is null.");
            }
            return result;
        } catch (Exception e) {
        }
        return null;
    }

}
