package app.changepassword;

/**
 * The presenter of the password change screen (ChangePasswordPresenter).
 */
public interface ChangePasswordPresenterContract {
}
