/*
 * Lists reference petitions and inserts one "archive" header row before the first archived
 * petition. addItems finds that petition by its InArchive value of 1. getItemCount then adds one
 * row, getItemViewType marks the header row as type 2, and getItem shifts later positions back by
 * one. Example: items A and B (not archived) and C (archived) give header position 2, four rows,
 * and getItem(3) returns C.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dalrelix.Localization;
import app.documents.holder.ReferenceHolder;
import app.resources2.LayoutIds;
import app.resources2.StringIds;
import com.valritix.mbcphone.structures.ReferencePetition;

import java.util.ArrayList;
import java.util.List;

public final class ReferencePetitionAdapter extends BaseListAdapter {
    // Row of the "archive" header: the position of the first archived petition
    public Integer groupHeaderPosition;

    public ReferencePetitionAdapter() {
        super(1);
    }

    @Override
    public final int getItemCount() {
        int count = super.getItemCount();

        if (groupHeaderPosition != null) {
            return count + 1;
        } else {
            return count;
        }
    }

    @Override
    public final int getItemViewType(int position) {
        // The header row is found by adapter position, so its type must be checked before any call
        // to getItem.
        if (groupHeaderPosition != null && position == groupHeaderPosition) {
            return 2;
        }

        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);

        if (viewType == 0) {
            ReferenceHolder itemHolder = (ReferenceHolder) holder;
            ReferencePetition item = this.getItem(position);
            itemHolder.bind(item);
        } else if (viewType == 2) {
            GroupHeaderViewHolder itemHolder = (GroupHeaderViewHolder) holder;
            itemHolder.binding.secondText.setText(Localization.getLocalizedString(itemHolder.itemView.getContext(), StringIds.archive));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_group_header, parent, false);
            return new GroupHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.reference_petition_list_item, parent, false);
            // Any type other than 1 and 2 gets a petition row holder, matching the type-0 cast in
            // onBindViewHolder.
            return new ReferenceHolder(view, false);
        }
    }

    @Override
    public final void clear() {
        super.clear();
        // Resetting the header lets the next addItems search the new data from scratch.
        groupHeaderPosition = null;
    }

    @Override
    public final void addItems(Object data) {
        if (items == null) {
            items = new ArrayList();
        }

        if (data != null) {
            // data must be a List of ReferencePetition; null adds nothing but still triggers the
            // notify below.
            items.addAll((List) data);
        }

        // The search runs only while no header is set, so once found the header position stays
        // fixed across later pages until clear().
        if (groupHeaderPosition == null) {

            for (int i = 0; i < items.size(); i++) {
                ReferencePetition item = (ReferencePetition) this.items.get(i);
                if (item.getIdValue("InArchive") == 1) {
                    groupHeaderPosition = i;
                    break;
                }
            }

        }

        notifyDataSetChanged();
    }

    @Override
    public final ReferencePetition getItem(int position) {
        // Rows after the archive header are shifted by one
        if (groupHeaderPosition != null && position >= groupHeaderPosition) {
            position--;
        }

        return (ReferencePetition) super.getItem(position);
    }
}
