/*
 * Holds the password-change screen's shared state. The fragment attaches view and handler between
 * onResume and onPause, and the result tasks read them. requestInFlight guards against duplicate
 * submissions.
 */
package app.changepassword;

import android.os.Handler;

import app.inject.AppContextHolder;
import app.passwordchange.PasswordChangeState;

public final class ChangePasswordPresenter implements ChangePasswordPresenterContract {
    public ChangePasswordView view;
    public boolean authCompleted;
    public Handler handler;
    public boolean showInitialMessage;
    public final AppContextHolder appContext;
    public final PasswordChangeState passwordService;
    public boolean requestInFlight;

    public ChangePasswordPresenter(AppContextHolder appContextHolder) {
        this.appContext = appContextHolder;
        // The password state gets this presenter as its back-reference when the presenter is
        // created.
        this.passwordService = new PasswordChangeState();
        this.passwordService.view = this;
    }
}
