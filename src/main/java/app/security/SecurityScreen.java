package app.security;

/**
 * The security settings screen as its presenter updates it (SecurityFragment).
 */
public interface SecurityScreen {
}
