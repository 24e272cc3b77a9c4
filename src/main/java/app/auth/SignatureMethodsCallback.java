/*
 * Receives the result of loading signature methods for the login presenter. On success it stores
 * the list, moves to LOADING_SIGNATURE_METHODS_STOP and redraws. On error it posts P319 as message
 * type 3 and queues every other error on the presenter. Either way it then sets the ERROR step,
 * reopens the login form and redraws.
 */
package app.auth;

import com.valritix.mbcphone.screen.model.common.DocumentError;

import app.inject.AppContextHolder;
import app.inject.CacheStore;

import java.util.List;

public final class SignatureMethodsCallback {
    public final LoginPresenter presenter;
    public final AppContextHolder session;
    public final CacheStore pinStore;

    public SignatureMethodsCallback(LoginPresenter presenter, AppContextHolder session, CacheStore pinStore) {
        this.presenter = presenter;
        this.session = session;
        this.pinStore = pinStore;
    }

    public final void onSignatureMethodsLoaded(List list) {
        LoginPresenter presenter = this.presenter;
        // The reference to the list is kept as given.
        presenter.signatureMethods = list;
        presenter.step = LoginStep.LOADING_SIGNATURE_METHODS_STOP;
        presenter.dispatchUiState();
    }

    public final void handleError(DocumentError error) {
        if ("P319".equals(error.message.code)) {
            String message = error.message.text;
            LoginPresenter presenter = this.presenter;
            if (presenter.uiHandler != null) {
                presenter.uiHandler.post(new MessageTask(presenter, message, 3));
            }
        } else {
            // Errors other than P319 are queued on the presenter instead of being posted to the UI
            // handler.
            this.presenter.queuedMessages.add(error);
        }
        // Runs after both branches, so even a P319 error ends in the ERROR step with the login
        // form open.
        LoginPresenter presenter = this.presenter;
        presenter.step = LoginStep.ERROR;
        presenter.state = LoginState.OPENED_LOGIN_FORM;
        presenter.dispatchUiState();
    }
}
