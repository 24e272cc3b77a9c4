/*
 * Holds a header row view together with the TextPairBinding bound to it once at construction.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.TextPairBinding;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextPairBinding binding;

    public HeaderViewHolder(View view) {
        super(view);
        this.binding = TextPairBinding.bind(view);
    }

}
