/*
 * Lists one-time services and inserts an Archive header before the first archived one. addItems
 * appends the data and, until one is found, looks for the first item whose InArchive value is 1.
 * That index then shifts getItem, raises getItemCount by one and gives the header view type 2.
 * clear resets the index so that the next batch searches again.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.documents.holder.OneTimeServiceHolder;
import app.dalrelix.Localization;
import app.resources2.LayoutIds;
import app.resources2.StringIds;

import com.valritix.mbcphone.structures.OneTimeService;

import java.util.ArrayList;
import java.util.List;

public final class OneTimeServiceAdapter extends BaseListAdapter {
    /**
     * Data index of the first archived service, and also the adapter position of the header; null
     * while no archived item is known.
     */
    public Integer archiveIndex;

    @Override
    public final void clear() {
        super.clear();
        this.archiveIndex = null;
    }

    @Override
    public final void addItems(Object i1) {
        if(this.items == null) {
            this.items = new ArrayList();
        }

        if(i1 != null) {
            List templist = (List)i1;
            this.items.addAll(templist);
        }

        // Once set, the index is not recomputed by later batches. While it is still null, every
        // call rescans the whole list, so an archived item arriving in a later batch is still
        // found.
        if(this.archiveIndex == null) {
            for(int idx = 0; idx < this.items.size(); ++idx) {
                if(((OneTimeService)this.items.get(idx)).getIdValue("InArchive") == 1) {
                    this.archiveIndex = Integer.valueOf(idx);
                    break;
                }
            }
        }
        this.notifyDataSetChanged();
    }

    // The archive header takes a position of its own
    @Override
    public final OneTimeService getItem(int position) {
        if(this.archiveIndex != null) {
            if(this.archiveIndex.intValue() == position) {
                return null;
            }

            // Example: with archiveIndex 2 and data a, b, c, position 2 is the header (null),
            // position 3 returns c at data index 2, and positions 0 and 1 are unchanged.
            if(position >= this.archiveIndex.intValue()) {
                --position;
            }
        }
        return (OneTimeService)super.getItem(position);
    }

    @Override
    public final int getItemCount() {
        int count = super.getItemCount();
        return this.archiveIndex != null?count + 1:count;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.archiveIndex != null && position == this.archiveIndex.intValue() ? 2:super.getItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        switch(viewType) {
            case 2:
                View v2 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_group_header, parent, false);
                return new BindingViewHolder(v2);
            case 1:
                View v1 = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(v1);
            default:
                View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.one_time_service_list_item, parent, false);
                return new OneTimeServiceHolder(v);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The load-more type 1 needs no data and is left unbound; the header only receives its
        // localized title.
        int viewType = this.getItemViewType(position);
        switch(viewType) {
            case 0:
                OneTimeServiceHolder holder1 = (OneTimeServiceHolder)holder;
                OneTimeService item1 = this.getItem(position);
                holder1.bind(item1);
                break;
            case 2:
                BindingViewHolder holder2 = (BindingViewHolder)holder;
                holder2.binding.title.setText(Localization.getLocalizedString(holder.itemView.getContext(), StringIds.archive));
        }
    }

    public OneTimeServiceAdapter() {
        super(1);
    }
}
