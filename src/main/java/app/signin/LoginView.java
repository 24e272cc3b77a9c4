package app.signin;

/**
 * The sign-in form screen as its presenter updates it (SignInFragment).
 */
public interface LoginView {
}
