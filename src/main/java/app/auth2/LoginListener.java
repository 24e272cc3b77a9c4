package app.auth2;

/**
 * Receives the reply of the access request that ends the sign-in (LoginCallback).
 */
public interface LoginListener {
}
