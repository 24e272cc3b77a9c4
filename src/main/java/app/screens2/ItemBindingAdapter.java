/*
 * Paging scroll listener tied to a LinearLayoutManager. It also stores an item object and an
 * integer position given by its creator.
 */
package app.screens2;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.dalrelix.PagingScrollListener;

public final class ItemBindingAdapter extends PagingScrollListener {
    public final int position;
    public final Object item;

    public ItemBindingAdapter(Object item, LinearLayoutManager linearLayoutManager, int i10) {
        super(linearLayoutManager);
        this.position = i10;
        this.item = item;
    }
}
