/*
 * Handles the sign-in reply. Errors go straight to the login state's handleError. A reply stores
 * its verification on the presenter. Without a verification, the step becomes error and only a
 * generic auth message is queued. With one, the session id, the touch-id permission and the
 * confirmation requirement are taken from it. The UI state is dispatched in both cases, and
 * nothing happens when there is no login state.
 */
package app.auth2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.SignInResponse;

import app.auth.LoginStep;
import app.auth.SignatureMethodsCallback;
import app.banking.FormState;
import app.inject.AppContextHolder;
import app.inject.DocumentCallback;
import app.resources2.StringIds;

public final class SignInCallback implements DocumentCallback {

    public final LoginController owner;

    public SignInCallback(LoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(DocumentError error) {
        SignatureMethodsCallback signatureCallback = owner.loginState;
        if (signatureCallback != null) {
            signatureCallback.handleError(error);
        }
    }

    @Override
    public void onDocument(BaseDocument document) {
        SignInResponse res = (SignInResponse) document;
        SignatureMethodsCallback signatureCallback = owner.loginState;
        if (signatureCallback == null) {
            return;
        }

        final SignInResponse.Verification data = res.verification;
        signatureCallback.presenter.signInVerification = data;
        // The step is set here first and overwritten with ERROR just below when the verification
        // is missing, though the null verification is still stored.
        signatureCallback.presenter.step = LoginStep.SIGN_IN_STOP;
        AppContextHolder appContext = signatureCallback.session;
        if (data == null) {
            signatureCallback.presenter.step = LoginStep.ERROR;
            signatureCallback.presenter.queuedMessages.clear();
            signatureCallback.presenter.queuedMessages.add(new DocumentError(appContext.context.getString(StringIds.authError)));
        } else {
            String str = data.sessionId;
            // A null session id is stored as null in the app context but becomes an empty label in
            // the form state.
            appContext.sessionId = str;
            FormState formState = (FormState) MBSClient.instance.notificationController.formState;
            if (str == null) {
                str = "";
            }
            formState.label = str;
            // Both flags are true only for the exact string "1"; null or any other value gives
            // false.
            signatureCallback.pinStore.setTouchIdAllowed("1".equals(data.allowTouchIdForUser));
            signatureCallback.presenter.confirmRequired = "1".equals(data.confirmAuth);
        }
        signatureCallback.presenter.dispatchUiState();
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            return DocumentUtils.stringToXml(content, SignInResponse.class);
        } catch (Exception e) {
        }
        return null;
    }
}
