/*
 * Binds account items to list rows and creates their view holders on top of the shared
 * selectable-adapter base. For each row of view type 0 it shows the account name, the formatted
 * remaining balance and the currency. It hides the currency label and the balance layout when
 * their values are null. Selecting a row first drops any existing selection, so the superclass
 * then starts from an empty selection list.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.action.NumberFormatter;
import app.resources2.LayoutIds;
import app.ui.list.SelectableAdapter;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.widget.fields.model.AccountItem;

import java.util.ArrayList;

public final class AccountListAdapter extends SelectableAdapter {

    @Override // app.ui.list.SelectableAdapter
    public final void onBindViewHolder(RecyclerView.ViewHolder t1_2Var, int i) {
        super.onBindViewHolder(t1_2Var, i);
        // Only view type 0 rows are cast to AccountItem and filled; other types get only the
        // superclass binding.
        if (getItemViewType(i) == 0) {
            AccountViewHolder accountViewHolder = (AccountViewHolder) t1_2Var;
            AccountItem accountItem = (AccountItem) this.items.get(i);
            android.support.v4.media.d_2 d2Var = accountViewHolder.binding;

            ((StyledAppCompatTextView) d2Var.c).setText(accountItem.name);
            StyledAppCompatTextView styledAppCompatTextView = (StyledAppCompatTextView) d2Var.d;
            Double d = accountItem.rest;
            // A null rest yields null text rather than a formatted number, and the layout holding
            // it is hidden below.
            styledAppCompatTextView.setText(d != null ? NumberFormatter.formatAmount(d.doubleValue(), null, -1, -1) : null);
            ((StyledAppCompatTextView) d2Var.f).setText(accountItem.currency);
            ((StyledAppCompatTextView) d2Var.f).setVisibility(accountItem.currency != null ? View.VISIBLE : View.GONE);
            ((LinearLayout) d2Var.e).setVisibility(accountItem.rest == null ? View.GONE : View.VISIBLE);
        }
    }

    @Override // app.ui.list.SelectableAdapter
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup recyclerView, int i) {
        return new AccountViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(LayoutIds.list_item_account, recyclerView, false));
    }

    @Override // app.ui.list.SelectableAdapter
    public final void selectItem(int i) {
        ArrayList arrayList = this.selectedItems;
        if (arrayList != null && !arrayList.isEmpty()) {
            this.selectedItems.clear();
            notifyDataSetChanged();
        }
        super.selectItem(i);
    }
}
