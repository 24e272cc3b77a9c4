package app.bottommenu;

/**
 * The screen that edits the bottom menu: BottomMenuAdapter hands item touches to it, so its item
 * drag helper can start a drag.
 */
public interface MenuListener {
}
