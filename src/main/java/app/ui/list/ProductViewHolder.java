/*
 * Builds the binding for a product card row: the constructor looks up twelve child views by id
 * inside the card. Each lookup is nested inside the success of the one before, so they run in a
 * fixed order and stop at the first failure. A MenuBinding is built from the root card and the
 * twelve views only when all of them are found. Otherwise construction ends with a
 * NullPointerException that carries the missing view's resource name.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.MenuBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledGradientButton;
import com.valritix.mbcphone.view.styled.StyledMaterialButton;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;

public final class ProductViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned only on the success path; because the field is final, the constructor either sets
     * it or throws.
     */
    public final MenuBinding binding;

    public ProductViewHolder(View view) {
        super(view);

        // Looks up every child view; the id of the first missing one is reported
        int id = ViewIds.actionButton;
        // Null means the id is absent. A view that has the id but is of another class fails the
        // cast with ClassCastException before this null check is reached.
        StyledGradientButton actionButton = (StyledGradientButton) ViewUtils.findChildViewById(view, id);
        if (actionButton != null) {
            id = ViewIds.description;
            StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (description != null) {
                id = ViewIds.divider;
                // The divider is kept as a plain View, so any view class is accepted for that id.
                View divider = ViewUtils.findChildViewById(view, id);
                if (divider != null) {
                    id = ViewIds.firstOption;
                    StyledAppCompatTextView firstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (firstOption != null) {
                        id = ViewIds.info_text;
                        StyledAppCompatTextView infoText = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (infoText != null) {
                            id = ViewIds.labelFirstOption;
                            StyledAppCompatTextView labelFirstOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (labelFirstOption != null) {
                                id = ViewIds.labelSecondOption;
                                StyledAppCompatTextView labelSecondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                                if (labelSecondOption != null) {
                                    id = ViewIds.labelThirdOption;
                                    StyledAppCompatTextView labelThirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                            id);
                                    if (labelThirdOption != null) {
                                        id = ViewIds.moreButton;
                                        StyledMaterialButton moreButton = (StyledMaterialButton) ViewUtils.findChildViewById(view,
                                                id);
                                        if (moreButton != null) {
                                            id = ViewIds.productName;
                                            StyledAppCompatTextView productName = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                    id);
                                            if (productName != null) {
                                                id = ViewIds.secondOption;
                                                StyledAppCompatTextView secondOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                        id);
                                                if (secondOption != null) {
                                                    id = ViewIds.thirdOption;
                                                    StyledAppCompatTextView thirdOption = (StyledAppCompatTextView) ViewUtils.findChildViewById(view,
                                                            id);
                                                    if (thirdOption != null) {
                                                        // The root passed in must itself be a
                                                        // StyledMaterialCardView, or this cast throws
                                                        // ClassCastException.
                                                        this.binding = new MenuBinding((StyledMaterialCardView) view, actionButton,
                                                                description, divider, firstOption, infoText, labelFirstOption,
                                                                labelSecondOption, labelThirdOption, moreButton, productName,
                                                                secondOption, thirdOption);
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
            }
        }
        // Reached only after a lookup returned null. For example, if description is missing, id
        // still holds ViewIds.description and the message ends with that resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
