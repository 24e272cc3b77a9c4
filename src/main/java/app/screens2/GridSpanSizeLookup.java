/*
 * Span size lookup that gives rows of view type 2 or 3 two grid spans and every other row one,
 * reading the types from the history fragment's adapter.
 */
package app.screens2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final HistoryServicesListFragment presenter;

    public GridSpanSizeLookup(HistoryServicesListFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int getSpanSize(int position) {
        int viewType = presenter.adapter.getItemViewType(position);

        boolean grid = viewType == 3 || viewType == 2;

        return grid ? 2 : 1;
    }
}
