package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.binding.TextPairBinding;

/**
 * Holds the TextPairBinding made from the row root once, when the holder is created.
 */
public final class BindingViewHolder extends t1_2 {

    public final TextPairBinding binding;

    public BindingViewHolder(View root) {
        super(root);

        binding = TextPairBinding.bind(root);
    }
}
