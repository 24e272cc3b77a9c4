/*
 * Wraps a list row whose root is a ConstraintLayout in a holder that keeps a binding of that root
 * with two required styled text views, found under the account and balance ids. Construction fails
 * at once if either view is absent.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConstraintTextBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class AccountBalanceViewHolder extends RecyclerView.ViewHolder {

    public final ConstraintTextBinding accountBinding;

    public AccountBalanceViewHolder(View view) {
        super(view);
        // id always holds the id of the lookup in progress, so on failure the message names the
        // missing view: if account is found but balance is not, id is balance by then.
        int id = ViewIds.account;
        StyledAppCompatTextView account = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, id);
        if (account != null) {
            id = ViewIds.balance;
            StyledAppCompatTextView balance = (StyledAppCompatTextView) ViewUtils.findOptionalView(view, id);
            if (balance != null) {
                // The root view must itself be a ConstraintLayout, or this cast throws.
                this.accountBinding = new ConstraintTextBinding((ConstraintLayout) view, account, balance, 1);
                return;
            }
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
