package app.localization.ui;

/**
 * The language picker screen as its presenter holds it; LanguagesFragment is the one view.
 */
public interface LanguagesView {
}
