/*
 * Acts on PIN sign-in results for the login presenter. handleError maps server error codes to
 * different recovery paths, from re-prompting for the PIN up to wiping stored preferences.
 * handleVerification stores the verification, copies the session id into the app session and the
 * shared form state, and records the server's touch ID and confirmation flags. Then it either
 * redraws the UI or posts a message asking about touch ID.
 */
package app.auth;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.screen.model.common.DocumentError;
import com.valritix.mbcphone.screen.model.docs.auth.SigninByPinResponse;

import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.banking.FormState;

public final class SignInHandler {
    public final LoginPresenter presenter;
    public final AppContextHolder session;
    public final CacheStore pinStore;

    public SignInHandler(LoginPresenter presenter, AppContextHolder session, CacheStore pinStore) {
        this.presenter = presenter;
        this.session = session;
        this.pinStore = pinStore;
    }

    public final void handleError(DocumentError error) {
        LoginPresenter presenter = this.presenter;
        // Each code is matched with either spelling of its leading letter. Code 704 only
        // re-prompts for the PIN with the error text; the step stays as it was.
        if (error.message.code.equals("P704") || error.message.code.equals("\u0420704")) {
            presenter.notifyPinScreen();
            presenter.showError(error.message.text);
        } else {
            CacheStore pinStore = this.pinStore;
            // Codes 709 and 710 remove the saved PIN, disallow and disable touch ID, post step
            // task 10 and then re-prompt for the PIN.
            if ("\u0420709".equals(error.message.code)
                    || "P709".equals(error.message.code)
                    || "P710".equals(error.message.code)
                    || "\u0420710".equals(error.message.code)) {
                pinStore.clearPin();
                pinStore.setTouchIdAllowed(false);
                presenter.pinStore.setTouchEnabled(false);
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.post(new StepTask(presenter, 10));
                }
                presenter.notifyPinScreen();
                presenter.showError(error.message.text);
            } else if ("P319".equals(error.message.code)) {
                String message = error.message.text;
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.post(new MessageTask(presenter, message, 3));
                }
            } else {
                // Any other code is treated as fatal: the whole preference file is cleared, the
                // login form reopens, and message type 5 is posted before the UI is redrawn.
                presenter.step = LoginStep.ERROR;
                presenter.state = LoginState.OPENED_LOGIN_FORM;
                ((SharedPreferences) pinStore.preferences).edit().clear().apply();
                String message = error.message.text;
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.post(new MessageTask(presenter, message, 5));
                }
                presenter.dispatchUiState();
            }
        }
    }

    public final void handleVerification(SigninByPinResponse.Verification verification, String errorMessage) {
        LoginPresenter presenter = this.presenter;
        // Stored even when null, and the step still becomes SIGN_IN_STOP, but with null nothing
        // below runs and no UI state is dispatched.
        presenter.pinVerification = verification;
        presenter.step = LoginStep.SIGN_IN_STOP;
        if (verification != null) {
            String sessionId = verification.sessionId;
            AppContextHolder session = this.session;
            session.sessionId = sessionId;
            FormState sessionData = (FormState) MBSClient.instance.notificationController.formState;
            // The form state gets an empty string for a missing id, while session.sessionId keeps the
            // null.
            sessionData.label = sessionId == null ? "" : sessionId;
            // The server sends flags as strings; only the exact "1" counts as true, so null or
            // "true" give false.
            boolean touchIdAllowed = "1".equals(verification.allowTouchIdForUser);
            CacheStore pinStore = this.pinStore;
            pinStore.setTouchIdAllowed(touchIdAllowed);
            presenter.confirmRequired = "1".equals(verification.confirmAuth);
            boolean hasPin = pinStore.hasPin();
            // Redraws straight away unless touch ID is available and allowed, a PIN is saved and
            // no touch ID token exists yet. In that one case, such as a saved PIN with an empty
            // token, message type 4 with errorMessage is posted instead.
            if (!session.touchIdAvailable
                    || !touchIdAllowed
                    || !hasPin
                    || !TextUtils.isEmpty(pinStore.getTouchIdToken())) {
                presenter.dispatchUiState();
            } else {
                String message = errorMessage;
                if (presenter.uiHandler != null) {
                    presenter.uiHandler.post(new MessageTask(presenter, message, 4));
                }
            }
        }
    }
}
