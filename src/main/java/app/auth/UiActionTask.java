/*
 * Calls one LoginView method chosen by action type: 0 the sign-in form, 1 the terms, 2 progress, 3
 * PIN entry, 4 state change, 5 the login error, and any other value, such as 6 or -1, the success
 * view.
 */
package app.auth;

public final class UiActionTask implements AuthTask {
    public final LoginView auth;
    public final int actionType;

    public UiActionTask(final LoginView auth, final int actionType) {
        this.actionType = actionType;
        this.auth = auth;
    }

    @Override
    public final void execute() {
        switch (this.actionType) {
            case 0: this.auth.showSignInForm(); break;
            case 1: this.auth.showTerms(); break;
            case 2: this.auth.showProgressView(); break;
            case 3: this.auth.showPinEntry(); break;
            case 4: this.auth.onStateChanged(); break;
            case 5: this.auth.showLoginError(); break;
            default: this.auth.showSuccess(); break;
        }
    }
}
