package app.screens2;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final RecordListLoader presenter;

    public GridSpanSizeLookup(RecordListLoader presenter) {
        this.presenter = presenter;
    }

    @Override
    public final int c(int position) {
        int viewType = presenter.adapter.d(position);

        // View types 2 and 3 return 2; every other type returns 1.
        boolean grid = viewType == 3 || viewType == 2;

        return grid ? 2 : 1;
    }
}
