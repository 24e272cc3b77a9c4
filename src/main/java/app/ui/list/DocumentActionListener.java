package app.ui.list;

/**
 * A list screen that offers the actions of the credit document a row stands for.
 */
public interface DocumentActionListener {
}
