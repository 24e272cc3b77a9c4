package api;

/**
 * The options an API client is set up with (auth.signin.EmptyOptions is the sign-in's, which has none).
 */
public interface ApiOptions {
}
