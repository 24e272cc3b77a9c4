/*
 * Holds the six child views of a document-name row in an ItemBinding, together with the root
 * ConstraintLayout. The constructor looks up each view in a fixed order and goes on only while
 * every lookup succeeds. So a holder either has a complete binding or its construction throws. The
 * class defines no bind method; callers set the views through binding.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.binding.ItemBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class DocumentNameViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;

    public DocumentNameViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.document_name_label;
        // viewId is overwritten before every lookup, so if any check fails it holds exactly the id
        // reported in the exception.
        StyledAppCompatTextView documentNameView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
        if (documentNameView != null) {
            viewId = ViewIds.image;
            StyledImageView imageView = (StyledImageView) ViewUtils.findOptionalView(itemView, viewId);
            if (imageView != null) {
                viewId = ViewIds.relevant_date_label;
                StyledAppCompatTextView relevantDateView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                if (relevantDateView != null) {
                    viewId = ViewIds.short_description_label;
                    StyledAppCompatTextView shortDescriptionView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (shortDescriptionView != null) {
                        viewId = ViewIds.status;
                        StyledAppCompatTextView statusView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                        if (statusView != null) {
                            viewId = ViewIds.status_indicator;
                            ImageView statusIndicatorView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
                            if (statusIndicatorView != null) {
                                // The root view is cast to ConstraintLayout, so the row layout's
                                // root must be one, or this throws ClassCastException.
                                this.binding = new ItemBinding((ConstraintLayout) itemView, documentNameView, imageView, relevantDateView, shortDescriptionView, statusView, statusIndicatorView);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null. The exception is a NullPointerException
        // whose message ends with that view's resource name.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
