/*
 * Caches the row's android.R.id.empty text view at construction; it is null if the layout has
 * none.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class EmptyViewHolder extends RecyclerView.ViewHolder {
    public final TextView emptyText;

    public EmptyViewHolder(View view) {
        super(view);
        this.emptyText = (TextView) view.findViewById(android.R.id.empty);
    }
}
