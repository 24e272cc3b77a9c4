/*
 * Row holder that binds its root view into a TextPairBinding once, at construction, and exposes
 * the result as the public binding field.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {

    public final TextPairBinding binding;

    public BindingViewHolder(View root) {
        super(root);

        binding = TextPairBinding.bind(root);
    }
}
