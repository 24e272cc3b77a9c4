/*
 * Row holder that builds its MultiHolder binding from the item view once, through
 * bindTransactionView, and exposes it.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.mbc.screens.MultiHolder;

public final class TextItemHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public TextItemHolder(View view) {
        super(view);
        binding = MultiHolder.bindTransactionView(view);
    }

}
