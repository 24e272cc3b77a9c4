/*
 * Holds one RecyclerView row whose child views are bound once, at construction, through
 * MultiHolder.bindTransactionView on the row view.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;

public final class CompactBindingHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public CompactBindingHolder(final View itemView) {
        super(itemView);
        binding = MultiHolder.bindTransactionView(itemView);
    }
}
