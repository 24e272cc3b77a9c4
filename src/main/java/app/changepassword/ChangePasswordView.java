package app.changepassword;

/**
 * The password change screen as its presenter updates it (ChangePasswordFragment).
 */
public interface ChangePasswordView {
}
