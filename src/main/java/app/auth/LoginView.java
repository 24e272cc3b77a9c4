/*
 * Screen callbacks for the login flow; onStateChanged defaults to doing nothing.
 */
package app.auth;

public interface LoginView {

    void showProgressView();
    void showPinEntry();
    void showTerms();
    void showConfirmation();
    void showLoginError();
    void showSignInForm();
    void showSuccess();

    default void onStateChanged() { }
}
