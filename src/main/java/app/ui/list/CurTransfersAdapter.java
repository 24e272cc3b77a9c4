/*
 * Lists currency transfers, with a header row for each Totals item and a load-more row in the last
 * position while load-more is enabled. getItemViewType maps each position to 0 (transfer), 3
 * (totals header) or 1 (load more). onCreateViewHolder and onBindViewHolder switch on those same
 * codes. The side margin for headers is read on attach and applied as header rows are created.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.Totals;
import app.action.AccountUtils;
import app.action.AmountFormatter;
import app.resources2.DimenIds;
import app.resources2.LayoutIds;
import app.documents.holder.CurTransferViewHolder;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.structures.CurTransfer;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class CurTransfersAdapter extends BaseListAdapter {

    /**
     * Pixel margin placed on both sides of header rows; it is 0 until the adapter is attached.
     */
    public int headerSideMargin;

    public CurTransfersAdapter() {
        // A plain list of rows (kind 1), with the load-more row at the end.
        super(1);
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {

        int startMargin = recyclerView.getResources().getDimensionPixelSize(DimenIds.page_side_margin);

        headerSideMargin = startMargin;
    }

    @Override
    public final int getItemViewType(int position) {

        // The load-more check runs first and skips getItem, so the last position is never read as
        // data while loading is enabled. For example, with 5 positions, position 4 returns 1.
        if (position == getItemCount() - 1 && loadMoreEnabled)
            return 1;

        Object item = getItem(position);

        if (item instanceof Totals)
            return 3;

        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        switch (viewType) {

            case 3:

                View headerRoot = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.documents_header_list_item, parent, false);

                // The view was inflated against the RecyclerView parent without attaching, so it
                // carries RecyclerView layout params and this cast holds.
                ViewGroup.MarginLayoutParams lp = (RecyclerView.LayoutParams) headerRoot.getLayoutParams();
                lp.rightMargin = lp.leftMargin = headerSideMargin;

                return new TextItemHolder(headerRoot);

            case 1:

                View moreRoot = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.list_item_load_more, parent, false);
                return new LoadMoreViewHolder(moreRoot);

            default:

                View root = LayoutInflater.from(parent.getContext())
                        .inflate(LayoutIds.cur_transfer_list_item, parent, false);
                return new CurTransferViewHolder(root);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        Object item = null;

        // Load-more rows (type 1) match no case and keep their inflated content.
        switch (getItemViewType(position)) {

            case 0:

                item = getItem(position);
                ((CurTransferViewHolder) holder).bind((CurTransfer) item);
                break;

            case 3:

                item = getItem(position);
                bindHeader((TextItemHolder) holder, (Totals) item);
                break;
        }
    }

    private void bindHeader(TextItemHolder holder, Totals item) {

        String currencyCode = AccountUtils.getMasterAccountIsoCode();

        MultiHolder vh = (MultiHolder) holder.binding;

        int visibility = View.GONE;

        // Without a reserve, the amount view stays GONE; this is the only place it is made
        // visible.
        if (item.reserve != null) {
            visibility = View.VISIBLE;

            // A zero reserve gets no sign and any other value gets a leading minus: 150.0 is shown
            // with "-", 0.0 without.
            String sign = item.reserve == 0d ? null : "-";

            AmountFormatter.setAmount((TextViewMasked) vh.fourth, item.reserve, sign, currencyCode);
        }

        ((StyledAppCompatTextView) vh.third).setText(item.code);

        ((TextViewMasked) vh.fourth).setVisibility(visibility);

        ((TextViewMasked) vh.second).setVisibility(View.GONE);
    }
}
