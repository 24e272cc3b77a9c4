package app.auth;

/**
 * Deferred PIN sign-in, queued by AuthActivity.navigateToStart while the session data is not ready.
 */
public final class PinSignInTask implements AuthTask {
    public final LoginPresenter presenter;
    public final String pin;
    public final boolean storePin;
    public final boolean useTouch;

    public PinSignInTask(final LoginPresenter presenter, final String pin, final boolean storePin, final boolean useTouch) {
        this.presenter = presenter;
        this.pin = pin;
        this.storePin = storePin;
        this.useTouch = useTouch;
    }

    @Override
    public final void execute() {
        this.presenter.signInWithPin(this.pin, this.storePin, this.useTouch);
    }
}
