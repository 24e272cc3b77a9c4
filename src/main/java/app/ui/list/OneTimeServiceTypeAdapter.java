/*
 * Lists one-time service types by name, plus a load-more row created for view type 1. Binding
 * writes each item's name into its holder's title text.
 */
package app.ui.list;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;

import com.valritix.mbcphone.structures.OneTimeServiceType;

public final class OneTimeServiceTypeAdapter extends BaseListAdapter {

    public OneTimeServiceTypeAdapter() {
        super(1);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final int type = getItemViewType(position);

        // Only type 0 rows are filled here, while creation gives a OneTimeServiceTypeHolder to
        // every type other than 1.
        if (type == 0) {
            final OneTimeServiceType item = (OneTimeServiceType) getItem(position);
            final OneTimeServiceTypeHolder viewHolder = (OneTimeServiceTypeHolder) holder;
            viewHolder.binding.titleText.setText(item.name);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Every view type other than 1 gets an OneTimeServiceTypeHolder; type 1 gets the load-more row.
        if (viewType != 1) {
            return new OneTimeServiceTypeHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_one_time_service_type, parent, false));
        } else {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false));
        }
    }
}
