package app.settings;

/**
 * The settings screen's presenter as the screen holds it; SettingsPresenter is the one presenter.
 */
public interface SettingsPresenterContract {
}
