/*
 * Lists statement distribution settings, with each row showing an export email, a period and a
 * format, and with view type 1 used for a load-more row. Period and format codes are turned into
 * localized labels through CameraOpener lookups. Rows become clickable only if a click listener
 * was set before they were bound. In that case the shared itemClickHandler receives the row's
 * position through the ITEM_INDEX tag.
 */
package app.ui.list;

import android.support.v4.media.d_2;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.structures.StatementDistribution;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.camera.CameraOpener;
import app.dalrelix.Localization;
import listeners.ItemClickListener;

public final class StatementDistributionAdapter extends SelectableAdapter {

    public ItemClickListener clickListener;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so no rows appear before items are assigned.
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        if (viewType != 1){
            final StatementDistribution item = (StatementDistribution) items.get(position);
            final d_2 binding = ((ExportItemHolder) holder).binding;
            ((StyledAppCompatTextView) binding.e).setText(item.getMetaField("ExportEmail").asString(""));
            ((StyledAppCompatTextView) binding.g).setText(Localization.getLocalizedString(holder.itemView.getContext(),
                    CameraOpener.getPeriodLabelId(item.getMetaField("ExportPeriodCode").asString(""))));
            ((StyledAppCompatTextView) binding.f).setText(Localization.getLocalizedString(holder.itemView.getContext(),
                    CameraOpener.getFormatLabelId(item.getMetaField("ExportFormatCode").asString(""))));
            // Rows bound while clickListener is null get no tag or click handler from this call.
            if (null != clickListener) {
                ((LinearLayout) binding.d).setTag(ViewIds.ITEM_INDEX, position);
                ((LinearLayout) binding.d).setOnClickListener(itemClickHandler);
            }
            // The base binding runs after the row content, and only for rows that are not
            // load-more rows.
            super.onBindViewHolder(holder, position);
        }
    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        if (viewType != 1) {
            return new ExportItemHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.statement_distributions_list_item, parent, false));
        } else {
            return new LoadMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false));
        }
    }

    @Override
    public final Object getItem(final int position) {
        // The cast fails for any element that is not a StatementDistribution, so items must hold
        // only those.
        return (StatementDistribution) items.get(position);
    }

    /**
     * A single handler instance serves every row, and it is built from the constant 10 and this
     * adapter.
     */
    public final c3_2 itemClickHandler = new c3_2
            (10, this);

}
