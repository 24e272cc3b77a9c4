/*
 * A one-method action that is run later to carry out a single sign-in or screen step.
 */
package app.auth;

public interface AuthTask {
    void execute();
}
