package sms.login;

/**
 * A screen of the code confirmation step (SmsLoginFragment, AuthActivity).
 */
public interface AuthView {
}
