/*
 * Wraps a row view in the MultiHolder that MultiHolder.bindContractorView returns, keeping it for
 * binding.
 */
package app.ui.list;

import android.view.View;

import app.mbc.screens.MultiHolder;

public final class ListItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final MultiHolder binding;

    public ListItemViewHolder(View view) {
        super(view);
        binding = MultiHolder.bindContractorView(view);
    }
}
