package app.ui.list;

/**
 * The owner of a banner list (a BannerPagerController), told of banner clicks and closes.
 */
public interface CancelCallback {
}
