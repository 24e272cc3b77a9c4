/*
 * Binds a list of FenbeRenInfo entries, one KeyViewHolder row each, showing the key's label, the
 * key id and the key date formatted by KeyRepository. When an item click handler is set, each
 * row's clickable container is tagged with its position and given the shared click listener. The
 * base adapter's bind runs last.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import listeners.ItemClickListener;
import app.fenberen.FenbeRenInfo;
import app.qrscan.KeyRepository;
import app.resources2.LayoutIds;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class FenbeRenAdapter extends SelectableAdapter {
    /**
     * One listener instance shared by every row.
     */
    public final c3_2 clickListener = new c3_2(6, this);
    public ItemClickListener itemClickHandler;

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder keyViewHolder, final int n) {
        // items is inherited, and n must be a valid index into it.
        final FenbeRenInfo fenbeRenInfo = (FenbeRenInfo)this.items.get(n);
        ((StyledAppCompatTextView)((KeyViewHolder)keyViewHolder).binding.g).setText(fenbeRenInfo.key.label);
        ((StyledAppCompatTextView)((KeyViewHolder)keyViewHolder).binding.f).setText(fenbeRenInfo.keyId);
        ((StyledAppCompatTextView)((KeyViewHolder)keyViewHolder).binding.h).setText(KeyRepository.formatDateDisplay(fenbeRenInfo.key.date));
        // Checked at bind time, so setting the handler later affects only rows bound afterwards.
        if (this.itemClickHandler != null) {
            ((LinearLayout)((KeyViewHolder)keyViewHolder).binding.e).setTag(ViewIds.ITEM_INDEX, n);
            ((LinearLayout)((KeyViewHolder)keyViewHolder).binding.e).setOnClickListener(this.clickListener);
        }
        super.onBindViewHolder(keyViewHolder, n);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final android.view.ViewGroup viewGroup, final int n) {
        return new KeyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.fenberen_list_item, viewGroup, false));
    }
}
