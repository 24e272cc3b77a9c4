/*
 * Shows corporate card limits as rows with a name and a masked amount, and wires each row's layout
 * to one shared click listener. The amount's format depends on the currency field. A non-empty
 * code goes through AmountFormatter with that currency, while null or empty shows the plain masked
 * number. Clearing the adapter also resets the currency, and selecting clears any earlier
 * selection first.
 */
package app.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.y_2;
import androidx.recyclerview.widget.RecyclerView;

import app.action.AmountFormatter;
import app.resources2.LayoutIds;
import app.ui.list.SelectableAdapter;

import com.valritix.mbcphone.structures.CorpCardLimit;
import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import java.util.ArrayList;

public final class CorpCardLimitListAdapter extends SelectableAdapter {

    public View.OnClickListener clickListener;
    /**
     * Set from outside for the whole list rather than per item, so every row shows the same
     * currency.
     */
    public String currency;

    @Override // app.ui.list.SelectableAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder t1_2Var, int i) {
        super.onBindViewHolder(t1_2Var, i);
        if (getItemViewType(i) == 0) {
            CorpCardLimitViewHolder corpCardLimitViewHolder = (CorpCardLimitViewHolder) t1_2Var;
            CorpCardLimit corpCardLimit = (CorpCardLimit) this.items.get(i);

            y_2 y2 = corpCardLimitViewHolder.binding;
            ((StyledAppCompatTextView) y2.g).setText(corpCardLimit.getStringValue("Name"));

            double doubleValue = corpCardLimit.getDoubleValue("Amount");
            if (!TextUtils.isEmpty(this.currency)) {
                AmountFormatter.setMaskedAmount((TextViewMasked) y2.e, doubleValue, null, this.currency);
            } else {
                ((TextViewMasked) y2.e).setTextMasked(doubleValue);
            }

            ((LinearLayout) y2.f).setOnClickListener(this.clickListener);
        }
    }

    @Override // app.ui.list.SelectableAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        return new CorpCardLimitViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_corp_card_limit, recyclerView, false));
    }

    @Override // app.ui.list.SelectableAdapter
    public final void clear() {
        // Reset before the superclass clears, so a later data set never inherits the old currency.
        this.currency = null;
        super.clear();
    }

    @Override // app.ui.list.SelectableAdapter
    public final void selectItem(int i) {
        ArrayList arrayList = this.selectedItems;
        // notifyDataSetChanged rebinds all rows, so rows that lose their selection are redrawn.
        if (arrayList != null && !arrayList.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(i);
    }
}
