/*
 * Row holder that binds its item view through TextPairBinding once, at construction, and exposes
 * the result as binding.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairBinding;

public final class ItemHolder extends RecyclerView.ViewHolder {
    public final TextPairBinding binding;

    public ItemHolder(View view) {
        super(view);
        binding = TextPairBinding.bind(view);

    }
}
