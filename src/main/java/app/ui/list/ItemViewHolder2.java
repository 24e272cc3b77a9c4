/*
 * Wraps a row view and binds it once through MultiHolder.bindTransactionView, so later binds reuse
 * the result.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {

    public final MultiHolder binding;

    public ItemViewHolder2(View view) {
        super(view);
        this.binding = MultiHolder.bindTransactionView(view);
    }

}
