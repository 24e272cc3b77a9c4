package app.elbetor;

/**
 * Lists three password modes: none, user password, or fingerprint.
 */
public enum PasswordMode {
    WITHOUT_PASSWORD,
    USER_PASSWORD,
    FINGERPRINT
}
