/*
 * Looks up the amount, description, image and title views inside an inflated row and wraps them,
 * with the root layout, in one ConstraintRowBinding that the holder keeps. A row that lacks any of
 * the four views cannot be built: construction fails with an exception naming the first view that
 * is absent.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConstraintRowBinding;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class AmountHolder extends RecyclerView.ViewHolder {

    public AmountHolder(View root) {
        super(root);

        // viewId always holds the ID of the latest lookup, so a failed check reports exactly the
        // view that was missing. For example, a layout without a description view passes the
        // amount check and then reports the description ID.
        int viewId = ViewIds.amount;
        final StyledAppCompatTextView amountText = (StyledAppCompatTextView) ViewUtils.findViewById(root, viewId);
        if (amountText != null) {
            viewId = ViewIds.description;
            final StyledAppCompatTextView detailsText = (StyledAppCompatTextView) ViewUtils.findViewById(root, viewId);
            if (detailsText != null) {
                viewId = ViewIds.image;
                final StyledImageView imageView = (StyledImageView) ViewUtils.findViewById(root, viewId);
                if (imageView != null) {
                    viewId = ViewIds.title;
                    final StyledAppCompatTextView titleText = (StyledAppCompatTextView) ViewUtils.findViewById(root, viewId);
                    if (titleText != null) {
                        // The root must itself be a ConstraintLayout, or this cast fails.
                        this.binding = new ConstraintRowBinding((ConstraintLayout) root, amountText, detailsText, imageView, titleText, 2);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(viewId)));

    }

    public final ConstraintRowBinding binding;
}
