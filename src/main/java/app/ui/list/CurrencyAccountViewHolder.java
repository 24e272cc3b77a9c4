/*
 * Holds the currency and account text views of one list row, found by id once when the holder is
 * created, so that binding code can set them without further lookups.
 */
package app.ui.list;

import android.view.View;
import android.widget.TextView;

import app.resources2.ViewIds;

public final class CurrencyAccountViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final TextView currencyView;
    public final TextView accountView;

    public CurrencyAccountViewHolder(View view) {
        super(view);
        this.currencyView = (TextView) view.findViewById(ViewIds.currency);
        this.accountView = (TextView) view.findViewById(ViewIds.account);
    }
}
