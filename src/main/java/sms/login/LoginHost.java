package sms.login;

/**
 * Marks the activity that hosts the SMS and e-token code screens of the sign-in flow (AuthActivity).
 */
public interface LoginHost {
}
