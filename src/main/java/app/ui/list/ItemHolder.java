package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.t1_2;

import app.binding.TextPairBinding;

/**
 * The view binding is resolved once at creation, not on every bind.
 */
public final class ItemHolder extends t1_2 {
    public final TextPairBinding binding;

    public ItemHolder(View view) {
        super(view);
        binding = TextPairBinding.bind(view);

    }
}
