package app.loaders;

/**
 * A loader a ServiceFactory creates.
 */
public interface LoginState {
}
