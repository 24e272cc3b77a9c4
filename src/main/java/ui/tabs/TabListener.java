package ui.tabs;

/**
 * Told which tab of a screen's tab strip the user picked.
 */
public interface TabListener {
}
