/*
 * Starts loading the next page when a RecyclerView is scrolled near its end. On each scroll it
 * reads the item count and the last visible position from the layout manager. It uses
 * previousTotal and loading to wait until a requested page has actually arrived, and once within
 * five items of the end it asks the owning list for more. The object must be an
 * ItemBindingAdapter, because onScrolled casts itself to that type and uses its position to choose
 * the target list.
 */
package app.dalrelix;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.screens2.ItemBindingAdapter;
import app.screens2.BaseSwipeListFragment;
import app.screens2.PagedListFragment;

public abstract class PagingScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Item count recorded when the last page arrived; a smaller count lowers it.
     */
    public int previousTotal = 0;
    /**
     * True while a page request is outstanding. It starts true so the first non-empty count is
     * recorded as an arrival before any request is made.
     */
    public boolean loading = true;

    public final LinearLayoutManager layoutManager;

    public PagingScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public final void onScrolled(RecyclerView view, int dx, int dy) {
        final LinearLayoutManager manager = this.layoutManager;
        final int totalItemCount = manager.getItemCount();
        int firstVisibleItemPosition = 0;

        if ((Object) manager instanceof StaggeredGridLayoutManager) {
            final StaggeredGridLayoutManager staggeredGrid =
                    (StaggeredGridLayoutManager) (Object) manager;

            int[] firstVisibleItemPositions = staggeredGrid.findLastVisibleItemPositions(null);
            for (int i = 0; i < firstVisibleItemPositions.length; i++) {
                if (i == 0) {
                    firstVisibleItemPosition = firstVisibleItemPositions[i];
                }
                else {
                    if (firstVisibleItemPositions[i] > firstVisibleItemPosition) {
                        firstVisibleItemPosition = firstVisibleItemPositions[i];
                    }
                }
            }

        }
        else if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            firstVisibleItemPosition = gridLayoutManager.findLastVisibleItemPosition();
        }
        else {
            firstVisibleItemPosition = manager.findLastVisibleItemPosition();
        }

        // A shrinking count, for example after the list is cleared, lowers previousTotal. An empty
        // list also re-arms loading, so the next non-empty count is treated as a fresh arrival.
        if (totalItemCount < previousTotal) {
            this.previousTotal = totalItemCount;

            if (totalItemCount == 0) {
                this.loading = true;
            }
        }

        // More items than previousTotal means the pending page has arrived, so waiting stops and
        // the new count is recorded.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        if (!loading) {
            // Example: with 20 items, a last visible position of 16 gives 21 > 20 and loads more;
            // a position of 15 gives 20 and does not.
            if ((firstVisibleItemPosition + 5) > totalItemCount) {
                // Подгрузка следующей порции данных
                final ItemBindingAdapter listener = (ItemBindingAdapter) this;
                final int kind = listener.position;
                final Object target = listener.item;
                // Position 0 selects a PagedListFragment target; any other value selects a
                // BaseSwipeListFragment.
                switch (kind) {
                    case 0: {
                        final PagedListFragment adapter = (PagedListFragment) target;
                        if (adapter.hasMoreData) {
                            // Requests from the last card index. loading is set only when a
                            // request is actually made.
                            adapter.loadCard(adapter.cards.size() - 1);
                            loading = true;
                        }
                        break;
                    }
                    default: {
                        final BaseSwipeListFragment pagedList = (BaseSwipeListFragment) target;
                        // On this path an empty list never triggers a request.
                        if (pagedList.hasMore && totalItemCount > 0) {
                            pagedList.requestNextPage();
                            loading = true;
                        }
                        break;
                    }
                }
            }
        }
    }
}
