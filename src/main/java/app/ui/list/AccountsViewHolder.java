/*
 * Holds a row that contains an accounts RecyclerView. The constructor finds that RecyclerView by
 * id and hands it, with the owning fragment, to a new ListController kept in a public field.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;
import app.screens.BaseFragment;
import app.screens2.ListController;

public final class AccountsViewHolder extends RecyclerView.ViewHolder {
    public final ListController listController;

    public AccountsViewHolder(final View inflate, final BaseFragment baseFragment) {
        super(inflate);
        this.listController = new ListController(baseFragment, (RecyclerView)inflate.findViewById(ViewIds.accounts_recycler_view));
    }
}
