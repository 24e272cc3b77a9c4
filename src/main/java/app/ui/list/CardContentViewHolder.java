/*
 * Row holder that builds a CurrencyChipHolder over the row layout with the given action handler
 * and keeps it for the adapter.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bind.presenter.ListItemActionHandler;
import app.screens2.CurrencyChipHolder;

public final class CardContentViewHolder extends RecyclerView.ViewHolder {

    public final CurrencyChipHolder contentView;

    public CardContentViewHolder(View layout, ListItemActionHandler hand) {
        super(layout);
        this.contentView = new CurrencyChipHolder(layout, hand);
    }
}
