package app.auth;

/**
 * Marks the activity that hosts the sign-in flow (AuthActivity): the presenter routes its screens
 * to it, and push handling treats it apart from the other screens.
 */
public interface AuthAwareActivity {
}
