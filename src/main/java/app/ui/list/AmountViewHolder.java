/*
 * Holds the views of a list row whose root is a ConstraintLayout, looking up five required
 * children and bundling them into one binding object. If any child is missing, construction stops
 * with an exception that names that view's resource.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class AmountViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final androidx.appcompat.widget.y_2 binding;

    public AmountViewHolder(View view) {
        super(view);
        // id is overwritten before each lookup, so when a check fails it still holds the ID of the
        // first view that was not found.
        int id = ViewIds.amount;
        TextViewMasked amount = (TextViewMasked) ViewUtils.findView(view, id);
        if (amount != null) {
            id = ViewIds.document_type;
            StyledAppCompatTextView documentType = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (documentType != null) {
                id = ViewIds.image;
                ImageView image = (ImageView) ViewUtils.findView(view, id);
                if (image != null) {
                    id = ViewIds.push_text;
                    StyledAppCompatTextView pushText = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                    if (pushText != null) {
                        id = ViewIds.push_type;
                        StyledAppCompatTextView pushType = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                        if (pushType != null) {
                            binding = new androidx.appcompat.widget.y_2((ConstraintLayout) view, amount, documentType, image, pushText, pushType, 10);
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. For example, if the image view is missing, id
        // is still ViewIds.image and the message names that resource.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
