/*
 * Handles the server reply to a confirmation-code check during login. Each reply reads the login
 * flow's current SignatureMethodsCallback from the LoginController when it arrives, and the reply
 * is dropped if none is set. A parsed response stores its confirmation info on the presenter,
 * moves the step forward and refreshes the UI. An error sends the presenter back to the login form
 * in the error step and shows the message at once. parse turns the raw XML into a
 * CheckConfirmationCodeResponse.
 */
package app.auth2;

import android.text.TextUtils;

import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.CheckConfirmationCodeResponse;

import app.auth.LoginState;
import app.auth.LoginStep;
import app.auth.SignatureMethodsCallback;
import app.dalrelix.Localization;
import app.inject.DocumentCallback;
import app.resources2.StringIds;

public final class CheckConfirmationCodeCallback implements DocumentCallback {

    public final LoginController owner;

    public CheckConfirmationCodeCallback(LoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onError(DocumentError error) {
        SignatureMethodsCallback auth = owner.loginState;
        if (auth == null) {
            return;
        }
        // Unlike ConfirmationCodeCallback, this path also resets the form state and shows the
        // error directly instead of queueing it.
        auth.presenter.state = LoginState.OPENED_LOGIN_FORM;
        auth.presenter.step = LoginStep.ERROR;

        String text = error.message.text;
        // P302: no attempts left to enter the code
        if ("P302".equals(error.message.code) && !TextUtils.isEmpty(text)) {
            // The localized text replaces the server text only when the server sent some, so an
            // empty or null text with this code is passed on unchanged.
            text = Localization.getLocalizedString(auth.session.context, StringIds.errorVerificationCodeNoAttempts);
        }

        auth.presenter.showError(text);
        auth.presenter.notifyPinScreen();
    }

    @Override
    public void onDocument(BaseDocument document) {
        CheckConfirmationCodeResponse res = (CheckConfirmationCodeResponse) document;
        SignatureMethodsCallback auth = owner.loginState;
        if (auth == null) {
            return;
        }

        CheckConfirmationCodeResponse.ConfirmationInfo info = res.info;
        // All presenter updates happen before dispatchUiState, so the refresh sees the new info
        // and step together.
        auth.presenter.confirmationInfo = info;
        auth.presenter.step = LoginStep.SMS_ETOKEN_CONFIRMATION_STOP;
        auth.presenter.dispatchUiState();
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            // Any exception during conversion is swallowed and the method returns null.
            return DocumentUtils.stringToXml(content, CheckConfirmationCodeResponse.class);
        } catch (Exception e) {
        }
        return null;
    }

}
