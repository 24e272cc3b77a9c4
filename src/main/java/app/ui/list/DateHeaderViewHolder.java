/*
 * Row holder for a header line that caches the TextView under the date id; findViewById yields
 * null if the layout lacks it.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;

public final class DateHeaderViewHolder extends RecyclerView.ViewHolder {

    public final TextView dateView;

    public DateHeaderViewHolder(View layout) {
        super(layout);
        this.dateView = layout.findViewById(ViewIds.date);
    }
}
