/*
 * Binds a product action card row. It looks up ten child views (a gradient action button, a more
 * button and eight text views) and passes them with the card root to a FreeDocumentBinding. The
 * lookups are nested, so each runs only if every earlier one returned a view, and the first null
 * ends the chain. The item view itself must be a StyledMaterialCardView, or the cast when building
 * the binding throws ClassCastException.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;

import app.binding.FreeDocumentBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class ActionCardHolder extends RecyclerView.ViewHolder {
    public final FreeDocumentBinding binding;

    public ActionCardHolder(
            View view
    ) {
        super(view);
        // id is reassigned before every lookup and never after one, so at the throw it holds the
        // ID of the first view that was not found.
        int id = ViewIds.actionButton;
        StyledGradientButton actionButton = (StyledGradientButton) ViewUtils.findView(view, id);
        if (actionButton != null) {
            id = ViewIds.description;
            StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (description != null) {
                id = ViewIds.firstOption;
                StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                if (firstOption != null) {
                    id = ViewIds.labelFirstOption;
                    StyledAppCompatTextView labelFirstOption = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                    if (labelFirstOption != null) {
                        id = ViewIds.labelSecondOption;
                        StyledAppCompatTextView labelSecondOption = (StyledAppCompatTextView) ViewUtils.findView(view,
                                id);
                        if (labelSecondOption != null) {
                            id = ViewIds.labelThirdOption;
                            StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView) ViewUtils.findView(
                                    view, id);
                            if (labelThirdOption != null) {
                                id = ViewIds.moreButton;
                                StyledMaterialButton moreButton = (StyledMaterialButton) ViewUtils.findView(view, id);
                                if (moreButton != null) {
                                    id = ViewIds.productName;
                                    StyledAppCompatTextView productName = (StyledAppCompatTextView) ViewUtils.findView(
                                            view, id);
                                    if (productName != null) {
                                        id = ViewIds.secondOption;
                                        StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils
                                                .findView(view, id);
                                        if (secondOption != null) {
                                            id = ViewIds.thirdOption;
                                            StyledAppCompatTextView thirdOption = (StyledAppCompatTextView) ViewUtils
                                                    .findView(view, id);
                                            if (thirdOption != null) {
                                                // Several arguments share the same type, so swapping
                                                // two of them would still compile but bind the wrong
                                                // views; the order must follow the
                                                // FreeDocumentBinding constructor.
                                                binding = new FreeDocumentBinding((StyledMaterialCardView) view,
                                                        actionButton, description,
                                                        firstOption, labelFirstOption,
                                                        labelSecondOption, labelThirdOption,
                                                        moreButton, productName,
                                                        secondOption, thirdOption);
                                                // A final field must be assigned on every normal
                                                // exit, so this return is the only successful path
                                                // and every failed lookup falls through to the
                                                // throw.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the integer ID into its
        // resource name for the message, so a missing moreButton gives a message ending in
        // moreButton's resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
