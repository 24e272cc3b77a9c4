package app.news;

/**
 * A news screen's presenter (the list's NewsListPresenter, the article's NewsDetailPresenter).
 */
public interface NewsPresenter {
}
