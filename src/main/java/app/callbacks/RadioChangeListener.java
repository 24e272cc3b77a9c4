package app.callbacks;

/**
 * A page that reloads its documents when another document type is picked in its radio group.
 */
public interface RadioChangeListener {
}
