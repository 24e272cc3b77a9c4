/*
 * Finds the views of a document-block header row by ID and stores them in a k3_2 binding, which
 * FieldsAdapter fills for each AttachmentGroup. The ID being searched for is stored in id before
 * each lookup. So the first missing view stops the chain and is reported by resource name in a
 * NullPointerException.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageButton;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class DocsBlockViewHolder extends RecyclerView.ViewHolder {

    /**
     * Assigned only when all six lookups succeed.
     */
    public final k3_2 binding;

    public DocsBlockViewHolder(final View rootView) {
        super(rootView);
        int id = ViewIds.add_attachment_layout;
        final LinearLayout addAttachmentLayout = ViewUtils.findChildViewById(rootView, id);
        if (addAttachmentLayout != null) {
            id = ViewIds.fieldError;
            final StyledAppCompatTextView fieldError = ViewUtils.findChildViewById(rootView, id);
            if (fieldError != null) {
                id = ViewIds.labelRequired;
                final StyledAppCompatTextView labelRequired = ViewUtils.findChildViewById(rootView, id);
                if (labelRequired != null) {
                    id = ViewIds.templatesList;
                    final LinearLayout templatesList = ViewUtils.findChildViewById(rootView, id);
                    if (templatesList != null) {
                        id = ViewIds.title;
                        final StyledAppCompatTextView title = ViewUtils.findChildViewById(rootView, id);
                        if (title != null) {
                            id = ViewIds.titleInfoBtn;
                            final StyledImageButton titleInfoBtn = ViewUtils.findChildViewById(rootView, id);
                            if (titleInfoBtn != null) {
                                // The root is cast to LinearLayout, so the inflated
                                // list_item_docs_block layout must have a LinearLayout root. The
                                // views are passed in lookup order, followed by the literal 4.
                                binding = new k3_2((LinearLayout) rootView,
                                        addAttachmentLayout, fieldError, labelRequired, templatesList, title, titleInfoBtn, 4);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // id still holds the ID of the lookup that returned null, so the message names the first
        // view that is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
