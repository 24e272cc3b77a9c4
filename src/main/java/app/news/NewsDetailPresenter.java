/*
 * Holds the news detail screen's view and handler slots, and owns a DetailRequestHandler whose
 * listener field is pointed back at this presenter so request results reach it.
 */
package app.news;

import android.os.Handler;

import app.detail.DetailRequestHandler;
import app.inject.AppContextHolder;

public final class NewsDetailPresenter implements NewsDetailCallback {
    public Handler handler;
    public NewsDetailView view;

    public final DetailRequestHandler callbacks;
    public final AppContextHolder dataSource;

    public NewsDetailPresenter(AppContextHolder dataSource) {
        super();
        this.dataSource = dataSource;
        this.callbacks = new DetailRequestHandler();
        this.callbacks.listener = this;
    }
}
