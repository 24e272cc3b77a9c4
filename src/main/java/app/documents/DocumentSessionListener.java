package app.documents;

/**
 * Receives the versions and styles replies of the start-up (LoginSessionHolder).
 */
public interface DocumentSessionListener {
}
