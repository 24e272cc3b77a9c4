/*
 * Captures a login, password and flag so that a later execute call passes them unchanged to the
 * presenter's signInWithPassword; nothing is checked here, so null values reach the presenter as
 * they are.
 */
package app.auth;

public final class LoginTask implements AuthTask {
    public final LoginPresenter presenter;
    public final boolean flag;
    public final String login;
    public final String password;

    public LoginTask(final LoginPresenter presenter, final String login, final String password, final boolean flag) {
        this.presenter = presenter;
        this.flag = flag;
        this.login = login;
        this.password = password;
    }

    @Override
    public final void execute() {
        ((LoginPresenter) this.presenter).signInWithPassword(this.login, this.password, this.flag);
    }
}
