/*
 * Looks up the four text views of an account card row (the account, the bank name and their two
 * labels) and wraps them with the card root in a g_2 binding. Each lookup runs only after the one
 * before it has found its view.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.google.android.material.card.MaterialCardView;

import androidx.fragment.app.g_2;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class AccountItemHolder extends RecyclerView.ViewHolder {
    public final g_2 binding;

    public AccountItemHolder(
        View view
    ) {
        super(view);
        // id always holds the ID of the lookup in progress, so when a lookup returns null, the
        // exception below names that view. For example, if bank_name is missing, the message ends
        // with its resource name.
        int id = ViewIds.account;
        StyledAppCompatTextView account = (StyledAppCompatTextView) ViewUtils.findView(view, id);
        if (account != null) {
            id = ViewIds.bank_name;
            StyledAppCompatTextView bankName = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (bankName != null) {
                id = ViewIds.label_account;
                StyledAppCompatTextView labelAccount = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                if (labelAccount != null) {
                    id = ViewIds.label_bank_name;
                    StyledAppCompatTextView labelBankName = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                    if (labelBankName != null) {
                        binding = new g_2((MaterialCardView) view,
                            account, bankName,
                            labelAccount, labelBankName, 6, 0);
                        return;
                    }
                }
            }
        }

        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
