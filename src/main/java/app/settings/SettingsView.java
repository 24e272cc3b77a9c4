package app.settings;

/**
 * The settings screen as its presenter holds it; SettingsFragment is the one view.
 */
public interface SettingsView {
}
