package app.news;

/**
 * The listener of a news article's request handler (DetailRequestHandler): the article's presenter.
 */
public interface NewsDetailCallback extends NewsPresenter {
}
