package app.localization.ui;

/**
 * The language picker's presenter as the screen holds it; LocalizationPresenter is the one
 * presenter.
 */
public interface LanguagesPresenter {
}
