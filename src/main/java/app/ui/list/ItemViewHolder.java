/*
 * Row holder that binds a transaction row layout once through MultiHolder.bindTransactionView and
 * keeps the result.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;

public final class ItemViewHolder extends RecyclerView.ViewHolder {

    public final MultiHolder itemBinding;

    public ItemViewHolder(View view) {
        super(view);
        this.itemBinding = MultiHolder.bindTransactionView(view);
    }
}
