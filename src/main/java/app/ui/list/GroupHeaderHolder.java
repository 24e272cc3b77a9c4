/*
 * Binds a group header row once through TextPairBinding; adapters set its title view text on each
 * bind.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairBinding;

public final class GroupHeaderHolder extends RecyclerView.ViewHolder {
    public final TextPairBinding binding;

    public GroupHeaderHolder(View view) {
        super(view);
        this.binding = TextPairBinding.bind(view);
    }
}
