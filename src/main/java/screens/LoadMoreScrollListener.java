package screens;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dalrelix.PagingScrollListener;

/**
 * Asks for the next page when a list scrolls near its end: kind 0 loads more into an
 * ItemBindingAdapter, any other kind the next page of a PagedListFragment (the target).
 */
public final class LoadMoreScrollListener extends PagingScrollListener {
    public final int kind;
    public final Object target;

    public LoadMoreScrollListener(LinearLayoutManager layoutManager, Object target, int kind) {
        super(layoutManager);
        this.target = target;
        this.kind = kind;
    }
}
