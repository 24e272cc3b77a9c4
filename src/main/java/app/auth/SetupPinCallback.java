/*
 * Reports the outcome of PIN setup to the login presenter. Success moves the presenter to
 * SETUP_PIN_COMPLETED and redraws the UI. An error marks the PIN and touch ID as not set up, stops
 * at LOAD_ADDITIONAL_DATA_STOP, and posts dialog type 1 with a localized e-sign error title and
 * the server's message.
 */
package app.auth;

import com.valritix.mbcphone.screen.model.common.DocumentError;

import app.auth2.AuthCallback;
import app.inject.AppContextHolder;
import app.inject.CacheStore;
import app.resources2.StringIds;
import app.dalrelix.Localization;

public final class SetupPinCallback implements AuthCallback {
    public final LoginPresenter presenter;
    public final CacheStore pinStore;
    public final AppContextHolder session;

    public SetupPinCallback(LoginPresenter presenter, AppContextHolder session, CacheStore pinStore) {
        this.presenter = presenter;
        this.pinStore = pinStore;
        this.session = session;
    }

    @Override
    public final void onSuccess() {
        LoginPresenter presenter = this.presenter;
        presenter.step = LoginStep.SETUP_PIN_COMPLETED;
        presenter.dispatchUiState();
    }

    @Override
    public final void onError(DocumentError error) {
        CacheStore pinStore = this.pinStore;
        // Both flags are reset, so a failed setup leaves neither PIN nor touch ID marked as ready.
        pinStore.setPinSetUp(false);
        pinStore.setTouchIdSetUp(false);
        LoginPresenter presenter = this.presenter;
        presenter.step = LoginStep.LOAD_ADDITIONAL_DATA_STOP;
        String title = Localization.getLocalizedString(session.context, StringIds.errorAuthESign);
        String description = error.message.text;
        // With no UI handler no dialog appears; unlike onSuccess, this path never dispatches UI
        // state.
        if (presenter.uiHandler != null) {
            presenter.uiHandler.post(new DialogTask(presenter, title, description, 1));
        }
    }
}
