package api;

/**
 * A client of a remote API (auth.signin.SignInCallbacks is the sign-in's).
 */
public interface ApiClient {
}
