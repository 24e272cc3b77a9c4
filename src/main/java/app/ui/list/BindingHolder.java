/*
 * Row holder whose views are bound once, at construction, by a static binder applied to the item
 * view.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;

public final class BindingHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public BindingHolder(View itemView) {
        super(itemView);
        binding = MultiHolder.bindTransactionView(itemView);
    }
}
