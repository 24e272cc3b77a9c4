/*
 * Binds a section header row from a linear layout that must contain an arrow image and a title
 * text view. The binding is built only when both are found; otherwise construction throws.
 */
package app.offices;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ViewIds;

public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public final MultiHolder binding;

    public HeaderViewHolder(View view) {
        super(view);
        // i always holds the ID of the latest lookup, so the exception at the end names the view
        // that failed. A missing arrow reports arrow, and a missing title reports title.
        int i = ViewIds.arrow;
        ImageView imageView = (ImageView) ViewUtils.findChildViewById(view, i);
        if (imageView != null) {
            StyledLinearLayout linearLayout = (StyledLinearLayout) view;
            i = ViewIds.title;
            StyledAppCompatTextView appCompatTextView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
            if (appCompatTextView != null) {
                // The root layout goes into the binding twice, once as itself and once in the
                // layout slot.
                this.binding = new MultiHolder(linearLayout, imageView, linearLayout, appCompatTextView, 15);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
