/*
 * Fields list adapter whose rows all inflate check_counterpart_fields_list_layout, unattached to
 * the parent, into a FieldsViewHolder, whatever the view type.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

public final class CounterpartFieldsAdapter extends FieldsListAdapter {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        View child = LayoutInflater.from(parent.getContext()).
                inflate(LayoutIds.check_counterpart_fields_list_layout, parent, false);
        return new FieldsViewHolder(child);
    }
}
