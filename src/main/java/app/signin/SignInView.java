package app.signin;

/**
 * The sign-in form screen (SignInFragment).
 */
public interface SignInView {
}
