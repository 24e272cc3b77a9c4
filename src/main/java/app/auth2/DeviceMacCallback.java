/*
 * Handles the reply to sending the device MAC during login. A reply with verification data stores
 * it on the presenter, records in shared preferences whether its pcInternal field is "1", and
 * moves to the verification step. A reply without data, and any error, both put the presenter in
 * the error step with a queued message. Every path that finds a login state ends in
 * dispatchUiState.
 */
package app.auth2;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.BaseDocument;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.DocumentUtils;
import com.valritix.mbcphone.screen.model.docs.auth.SendDeviceMacResponse;

import app.auth.LoginPresenter;
import app.auth.LoginState;
import app.auth.LoginStep;
import app.auth.SignatureMethodsCallback;
import app.inject.DocumentCallback;
import app.resources2.StringIds;

public final class DeviceMacCallback implements DocumentCallback {

    public final LoginController owner;

    public DeviceMacCallback(LoginController session) {
        this.owner = session;
    }

    @Override
    public void onError(DocumentError error) {
        SignatureMethodsCallback method = owner.loginState;
        if (method == null) {
            return;
        }
        method.presenter.queuedMessages.add(error);
        method.presenter.step = LoginStep.ERROR;
        method.presenter.state = LoginState.OPENED_LOGIN_FORM;
        method.presenter.dispatchUiState();
    }

    @Override
    public void onDocument(BaseDocument document) {
        SendDeviceMacResponse res = (SendDeviceMacResponse) document;
        SignatureMethodsCallback method = owner.loginState;
        if (method == null) {
            return;
        }

        final SendDeviceMacResponse.Verification data = res.verification;
        final LoginPresenter p = method.presenter;
        if (data == null) {
            p.step = LoginStep.ERROR;
            // Earlier queued messages are dropped here so only the generic auth error remains,
            // whereas onError appends to the queue.
            p.queuedMessages.clear();
            p.queuedMessages.add(new DocumentError(method.session.context.getString(StringIds.authError)));
        } else {
            p.macVerification = data;
            // Any value other than exactly "1", including null, stores false, and apply writes the
            // preference asynchronously.
            MBSClient.instance.dbHelper.getPreferences().edit().putBoolean("KEY_HAS_ELBETOR_NEW_LICENSE", "1".equals(data.pcInternal)).apply();
            p.step = LoginStep.VERIFICATION_STOP;
        }
        p.dispatchUiState();
    }

    @Override
    public BaseDocument parse(final String content) {
        try {
            return DocumentUtils.stringToXml(content, SendDeviceMacResponse.class);
        } catch (Exception e) {
        }
        return null;
    }
}
