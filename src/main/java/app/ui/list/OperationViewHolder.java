/*
 * Looks up four required children of an operation row in order (amount, image, operation
 * description and outlet name) and wraps them with the root ConstraintLayout in one binding
 * object. A missing child stops construction with a NullPointerException that names it.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class OperationViewHolder extends RecyclerView.ViewHolder {
    public final g_2 binding;

    public OperationViewHolder(final View itemView) {
        super(itemView);
        // id of the view being looked up, reported if it is missing
        int id = ViewIds.amount;
        // Each lookup runs only if the previous one succeeded, and id is reassigned before each
        // lookup, so after a failure it names the first missing view.
        final TextViewMasked amount = (TextViewMasked) ViewUtils.findChildViewById(itemView, id);
        if (amount != null) {
            id = ViewIds.image;
            final StyledImageView image = (StyledImageView) ViewUtils.findChildViewById(itemView, id);
            if (image != null) {
                id = ViewIds.operation_desc;
                final StyledAppCompatTextView operationDesc = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                if (operationDesc != null) {
                    id = ViewIds.outlet_name;
                    final StyledAppCompatTextView outletName = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                    if (outletName != null) {
                        binding = new g_2((ConstraintLayout) itemView, amount, image, operationDesc, outletName, 7, 0);
                        return;
                    }
                }
            }
        }
        // For example, if amount and image exist but operation_desc does not, id equals
        // ViewIds.operation_desc here, and getResourceName supplies its full resource name for the
        // message.
        final String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
