/*
 * Row holder that finds its date text view once when created, so binding can set text without
 * repeating the lookup.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class DateHolder extends RecyclerView.ViewHolder {
    public final TextView dateView;

    public DateHolder(View itemView) {
        super(itemView);
        dateView = itemView.findViewById(ViewIds.date);
    }
}
