/*
 * Holds the views of one banner row in a recycler list. It looks up a close button, an image and
 * an image container under the item view, then packs them with the root into one binding object. A
 * missing child ends construction with an exception.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class BannerHolder extends RecyclerView.ViewHolder {
    public final g_2 bannerBinding;

    public BannerHolder(View itemView) {
        super(itemView);
        // The item view must itself be a RelativeLayout, or this cast fails before any lookup
        // runs.
        RelativeLayout root = (RelativeLayout) itemView;
        // id of the view currently looked up, reported if it is missing
        int id = ViewIds.bannerCloseButton;
        ImageView closeButton = (ImageView) ViewUtils.findChildViewById(itemView, id);
        if (closeButton != null) {
            id = ViewIds.bannerImage;
            ImageView image = (ImageView) ViewUtils.findChildViewById(itemView, id);
            if (image != null) {
                id = ViewIds.bannerImageView;
                RelativeLayout imageContainer = (RelativeLayout) ViewUtils.findChildViewById(itemView, id);
                if (imageContainer != null) {
                    bannerBinding = new g_2(root, root, closeButton, image, imageContainer, 3, 0);
                    return;
                }
            }
        }
        // Reached only after a null lookup, so id still holds that lookup's id and the message
        // names the first missing view.
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
