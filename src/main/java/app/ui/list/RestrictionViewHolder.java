/*
 * Binds the six child views of a restriction row once, when the holder is created, so that
 * RestrictionAdapter can fill them. The lookups run in a chain, and each starts only when the
 * previous view was found. The first absent view aborts construction with a NullPointerException
 * naming it. The root view must be a ConstraintLayout.
 */
package app.ui.list;

import android.view.View;

import androidx.appcompat.widget.k3_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class RestrictionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Final and assigned only on the successful path, so every holder that is constructed has all
     * of its views present.
     */
    public final k3_2 binding;

    public RestrictionViewHolder(View itemView) {
        super(itemView);
        // id is updated before each lookup. For example, if organizationName is missing, the
        // message names that resource.
        int id = ViewIds.amount;
        StyledAppCompatTextView amountView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
        if (amountView != null) {
            id = ViewIds.dateNumber;
            StyledAppCompatTextView dateNumberView = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
            if (dateNumberView != null) {
                id = ViewIds.guideline;
                Guideline guideline = (Guideline) ViewUtils.findChildViewById(itemView, id);
                if (guideline != null) {
                    id = ViewIds.image;
                    StyledImageView imageView = (StyledImageView) ViewUtils.findChildViewById(itemView, id);
                    if (imageView != null) {
                        id = ViewIds.organizationName;
                        StyledAppCompatTextView organizationNameView =
                                (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                        if (organizationNameView != null) {
                            id = ViewIds.status;
                            StyledAppCompatTextView statusView =
                                    (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                            if (statusView != null) {
                                // The children follow the root in lookup order, followed by the
                                // constant 6.
                                binding = new k3_2((ConstraintLayout) itemView, amountView, dateNumberView, guideline,
                                        imageView, organizationNameView, statusView, 6);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
