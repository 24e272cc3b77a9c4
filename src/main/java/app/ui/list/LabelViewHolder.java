/*
 * Holds the single label text view of a list row, looked up once at construction.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.resources2.ViewIds;

public final class LabelViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView label;

    public LabelViewHolder(View view) {
        super(view);
        label = view.findViewById(ViewIds.label);
    }
}
