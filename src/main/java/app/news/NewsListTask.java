/*
 * Each task reads the presenter's view when it runs, not when it is posted, so a task queued
 * before onPause does nothing. Codes 0 to 4 each have their own case, and every other code falls
 * to the default.
 */
package app.news;

import android.content.Intent;

import android.view.View;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valritix.mbcphone.activities.MainScreenActivity;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledSwipeRefreshLayout;

/** Runs one UI action of the news list, chosen by the action code. */
public final class NewsListTask implements Runnable {
    public final NewsListPresenter presenter;
    public final int action;

    public NewsListTask(NewsListPresenter aPresenter, int action) {
        this.action = action;
        presenter = aPresenter;
    }

    @Override
    public final void run() {
        switch (action) {
            // Code 0 sends a local UNREAD_DOCS_UPDATED_ACTION broadcast. It is skipped when the
            // fragment has no context, which happens once it is detached.
            case 0 -> {
                NewsView view = presenter.view;
                if (view != null) {
                    if (((NewsListFragment) view).getContext() != null) {
                        app.broadcast.LocalBroadcastManager.getInstance(((NewsListFragment) view).getContext()).sendBroadcast(new Intent("UNREAD_DOCS_UPDATED_ACTION"));
                    }
                }
            }
            // Code 1, posted by onRefresh, empties the adapter's list and redraws it.
            case 1 -> {
                NewsView view = presenter.view;
                if (view != null) {
                    ((NewsListFragment) view).adapter.newsItems.clear();
                    ((NewsListFragment) view).adapter.notifyDataSetChanged();
                }
            }
            // Code 2 makes the empty-state text visible.
            case 2 -> {
                NewsView view = presenter.view;
                if (view != null) {
                    ((StyledAppCompatTextView) ((NewsListFragment) view).binding.e).setVisibility(View.VISIBLE);
                }
            }
            // Code 3 starts the spinner. The isRefreshing check makes repeated posts from onResume
            // and loadMustReadNews harmless.
            case 3 -> {
                NewsView view = presenter.view;
                if (view != null) {
                    SwipeRefreshLayout swipeRef = (StyledSwipeRefreshLayout) ((NewsListFragment) view).binding.f;
                    if (!swipeRef.isRefreshing()) {
                        swipeRef.setRefreshing(true);
                    }
                }
            }
            // Code 4 opens the main screen, but only while the fragment still has a context.
            case 4 -> {
                NewsView view = presenter.view;
                if (view != null) {
                    if (((NewsListFragment) view).getContext() != null) {
                        ((NewsListFragment) view).startActivity(MainScreenActivity.createIntent(((NewsListFragment) view).getContext()));
                    }
                }
            }
            // Any code other than 0 to 4 stops the spinner if it is running.
            default -> {
                NewsView view = presenter.view;
                if (view != null) {
                    SwipeRefreshLayout swipeRef = (StyledSwipeRefreshLayout) ((NewsListFragment) view).binding.f;
                    if (swipeRef.isRefreshing()) {
                        swipeRef.setRefreshing(false);
                    }
                }
            }
        }
    }
}
