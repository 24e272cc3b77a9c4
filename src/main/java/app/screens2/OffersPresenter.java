package app.screens2;

/**
 * The screen that shows investment offers and takes their filter options once they are loaded.
 */
public interface OffersPresenter {
}
