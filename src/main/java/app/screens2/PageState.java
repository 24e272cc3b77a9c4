/*
 * Holds one page's flags and item lists. Only the first-page and last-page flags are fixed at
 * construction; the rest start false or null.
 */
package app.screens2;

import java.util.List;

public final class PageState {
    public final boolean isFirstPage;
    public final boolean isLastPage;
    public List loadedItems;
    public boolean isLoading;
    public boolean hasError;
    public boolean isEmpty;
    public boolean isRefreshing;
    public List selectedItems;
    public List pendingItems;
    public List visibleItems;

    public PageState(boolean isFirstPage, boolean isLastPage) {
        this.isFirstPage = isFirstPage;
        this.isLastPage = isLastPage;
    }
}
