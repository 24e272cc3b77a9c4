/*
 * A LoginView subtype for the sign-in screen that adds no members.
 */
package app.signin;

import app.auth.LoginView;

public interface SignInPresenter extends LoginView {

}
