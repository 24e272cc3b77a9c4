package app.news;

/**
 * The news list screen as its presenter sees it; NewsListFragment is the one view.
 */
public interface NewsView {
}
