/*
 * Looks up a transaction row's divider, info icon, transaction id and transaction text in that
 * order, then builds one y_2 binding from them and the root. A missing child stops construction
 * with a NullPointerException that names it.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.y_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledView;

public final class TransactionViewHolder extends RecyclerView.ViewHolder {
    public final y_2 binding;

    public TransactionViewHolder(final View itemView) {
        super(itemView);
        // id of the view being looked up, reported if it is missing
        int id = ViewIds.divider;
        final StyledView divider = (StyledView) ViewUtils.findChildViewById(itemView, id);
        if (divider != null) {
            id = ViewIds.icon_info;
            final StyledImageView iconInfo = (StyledImageView) ViewUtils.findChildViewById(itemView, id);
            if (iconInfo != null) {
                // The cast happens only after the first two lookups succeed. The same
                // ConstraintLayout is passed twice to the binding below, as its first and fourth
                // arguments.
                final ConstraintLayout layout = (ConstraintLayout) itemView;
                id = ViewIds.transaction_id;
                final StyledAppCompatTextView transactionId = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                if (transactionId != null) {
                    id = ViewIds.transaction_text;
                    final StyledAppCompatTextView transactionText = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                    if (transactionText != null) {
                        binding = new y_2(layout, divider, iconInfo, layout, transactionId, transactionText, 9);
                        return;
                    }
                }
            }
        }
        // id keeps the last value assigned before a lookup failed. For example, a missing divider
        // leaves it at ViewIds.divider, so the first absent view is the one reported.
        final String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
