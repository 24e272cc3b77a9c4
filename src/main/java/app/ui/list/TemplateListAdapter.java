/*
 * Adapts Template items for a RecyclerView, where view type 1 stands for a load-more row. Creation
 * inflates the matching layout and holder. Binding fills template rows and, when an item click
 * listener is set, tags each row root with its position under ITEM_INDEX and attaches the single
 * shared clickListener.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.CreditContractBinding;
import app.documents.holder.TemplateHolder;
import listeners.ItemClickListener;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.Template;

public final class TemplateListAdapter extends SelectableAdapter {
    /**
     * Optional: while it is null, template rows are bound without a position tag or click handler.
     */
    public ItemClickListener itemClickListener;
    /**
     * One instance serves every bound row, so a row's position is carried in its ITEM_INDEX tag
     * rather than in the listener.
     */
    public final c3_2 clickListener = new c3_2(11, this);

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Load-more rows (type 1) get no binding at all, not even the superclass step below.
        if (getItemViewType(position) != 1) {
            final Template item = (Template) getItem(position);
            final TemplateHolder h = (TemplateHolder) holder;
            h.bindTemplate(item);
            if (itemClickListener != null) {
                final CreditContractBinding b = h.binding;
                ((LinearLayout) b.root).setTag(ViewIds.ITEM_INDEX, position);
                ((LinearLayout) b.root).setOnClickListener(clickListener);
            }
            // Runs only for template rows, after the template data, tag and click listener have
            // been applied.
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup parent, final int position) {
        // A value of 1 selects the load-more layout, matching the type that onBindViewHolder skips;
        // every other value yields a template row.
        if (position != 1) {
            final View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.template_list_item, parent, false);
            return new TemplateHolder(v);
        } else {
            final View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(v);
        }
    }
}
