/*
 * Handles the result of the signature-method picker on the auth activity, using the activity's
 * signatureSelected flag to tell a submitted choice from a plain dismissal. submit records the
 * choice and passes the selected confirmation to the presenter. onDismiss resets the presenter's
 * login data only when no choice was recorded. It then clears the flag in either case.
 */
package app.auth.listeners;

import com.valritix.mbcphone.activities.AuthActivity;
import com.valritix.mbcphone.screen.model.LoginStage;
import com.valritix.mbcphone.screen.model.docs.auth.GetSignatireMethodsResponse;

import app.auth.LoginPresenter;
import app.auth.LoginState;

import account.details.ActionCallback;

public final class SignatureDialogCallback implements ActionCallback {

    // Объект активности.
    public final AuthActivity activity;

    public SignatureDialogCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void submit(Object value) {
        // The flag is set before the presenter call, so a later onDismiss sees the choice and
        // leaves the login data in place.
        activity.signatureSelected = true;
        // value must be a SignatureConfirmation, or the cast throws ClassCastException.
        activity.presenter.handleSignatureConfirmation((GetSignatireMethodsResponse.SignatureConfirmation)value);
    }

    @Override
    public final void onDismiss() {
        if (!activity.signatureSelected) {
            // Сбрасываем данные входа и возвращаемся к форме входа.
            LoginPresenter presenter = activity.presenter;
            presenter.state = LoginState.OPENED_LOGIN_FORM;
            presenter.signInVerification = null;
            presenter.signatureMethods = null;
            presenter.signatureType = null;
            presenter.signatureConfirmation = null;
            presenter.confirmationInfo = null;
            presenter.confirmationInfoDbo = null;
            presenter.queuedMessages.clear();
            presenter.signatureRequested = false;
            // At the CONFIRM_AUTH stage, initialisation restarts instead of showing the form, and
            // confirmRequired and loginStage are left unchanged.
            if (presenter.loginStage == LoginStage.CONFIRM_AUTH) {
                presenter.restartInitData();
            } else {
                presenter.confirmRequired = false;
                presenter.loginStage = null;
                presenter.notifyPinEntry();
            }
        }
        // Cleared on every dismissal, so the next signature dialog starts with no choice recorded.
        activity.signatureSelected = false;
    }

}
