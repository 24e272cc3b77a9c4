/*
 * Builds the binding for a payment list row. It looks up seven child views in a fixed order
 * (amount, start date, document type and number, guideline, image, receiver, remaining amount) and
 * wraps them together with the root ConstraintLayout. The first missing view stops the lookup and
 * throws a NullPointerException naming that view's resource. A layout that lacks several views
 * therefore reports only the earliest one in that order.
 */
package app.ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class PaymentItemViewHolder extends RecyclerView.ViewHolder {

    public final android.support.v4.media.d_2 binding;

    public PaymentItemViewHolder(@NonNull final View view) {
        super(view);

        // holds the id of the view being looked up, reported if it is missing
        int viewId = ViewIds.amount;
        final StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
        if (amountView != null) {
            // Each nested lookup runs only after the one before it has succeeded, and viewId is
            // updated first so that it always names the view currently being sought.
            viewId = ViewIds.dateFrom;
            final StyledAppCompatTextView dateFromView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
            if (dateFromView != null) {
                viewId = ViewIds.documentTypeNumber;
                final StyledAppCompatTextView documentTypeNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                if (documentTypeNumberView != null) {
                    viewId = ViewIds.guideline;
                    final Guideline guideline = (Guideline) ViewUtils.findChildViewById(view, viewId);
                    if (guideline != null) {
                        viewId = ViewIds.image;
                        final StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(view, viewId);
                        if (imageView != null) {
                            viewId = ViewIds.receiver;
                            final StyledAppCompatTextView receiverView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                            if (receiverView != null) {
                                viewId = ViewIds.remainingAmount;
                                final StyledAppCompatTextView remainingAmountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
                                if (remainingAmountView != null) {
                                    // Reached only when all seven lookups succeed. The return
                                    // skips the error path below.
                                    binding = new android.support.v4.media.d_2((ConstraintLayout) view, amountView, dateFromView,
                                            documentTypeNumberView, guideline, imageView, receiverView, remainingAmountView, 5);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        // viewId still holds the id of the lookup that failed. For example, if only the receiver
        // view is missing, the message names the receiver id's resource.
        final String resourceName = view.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
