/*
 * Stages of the login flow, from accepting terms to signed up.
 */
package app.auth;

public enum LoginState {
    APP_TERMS_ACCEPTANCE,
    IDLE,
    LOADING_INIT_DATA,
    LOADED_INIT_DATA,
    OPENED_LOGIN_FORM,
    SIGNING_UP,
    SIGNED_UP
}
