/*
 * Wraps a load-more row view with no fields or behavior of its own.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class LoadMoreViewHolder extends RecyclerView.ViewHolder
{
    public LoadMoreViewHolder(final View view) {
        super(view);
    }
}
