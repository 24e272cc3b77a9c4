package app.news;

/**
 * The news article screen as its presenter sees it; NewsDetailActivity is the one view.
 */
public interface NewsDetailView {
}
