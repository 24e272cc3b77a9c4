/*
 * Builds a card row's binding. The constructor finds the description, image and title views inside
 * the inflated card, then bundles them with the card root into a MultiHolder; that root must be a
 * StyledMaterialCardView.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;

import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ViewIds;

import androidx.recyclerview.widget.RecyclerView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public CardViewHolder(final View inflate) {
        super(inflate);
        // n always holds the id being searched, so the NullPointerException at the end names the
        // first view that was not found. For example, it reports the title id when only the title
        // is missing.
        int n = ViewIds.description;
        StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findView(inflate, n);
        if (description != null) {
            n = ViewIds.image;
            ImageView image = (ImageView) ViewUtils.findView(inflate, n);
            if (image != null) {
                n = ViewIds.title;
                StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(inflate, n);
                if (title != null) {
                    this.binding = new MultiHolder((StyledMaterialCardView)inflate, description, image, title, 19);
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }
}
