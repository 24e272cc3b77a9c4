package app.ui.list;

/**
 * The main page's list of account cards: told to drop its listener when the page stops updating.
 */
public interface AccountListListener {

    void releaseListener();
}
