/*
 * Looks up the card's image and title views once, at construction, and keeps them with the card
 * root in the public binding. A missing view fails at once with a NullPointerException that names
 * the resource. The root must be a StyledMaterialCardView for the cast in the binding call.
 */
package app.ui.list;

import android.support.v4.media.session.p_2;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledMaterialCardView;

public final class ImageTitleViewHolder extends RecyclerView.ViewHolder {

    public final p_2 binding;

    public ImageTitleViewHolder(View root) {
        super(root);

        ImageView image = (ImageView) ViewUtils.findChildViewById(root, ViewIds.image);
        // The checks run image first, so when both views are missing the error names the image.
        if (image == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.image));
        }

        StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, ViewIds.title);
        if (title == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.title));
        }

        binding = new p_2(
                (StyledMaterialCardView) root,
                image,
                title, 18, 0);
    }
}
