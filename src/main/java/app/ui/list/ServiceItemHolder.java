/*
 * Binds a service row of an icon, an image and a title inside a ConstraintLayout root into a
 * MultiHolder. The lookups run in that order, and each runs only after the previous one found its
 * view.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;
import app.resources2.ViewIds;

public final class ServiceItemHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public ServiceItemHolder(
            View view
    ) {
        super(view);
        int id = ViewIds.enabledServiceIcon;
        StyledImageView serviceIcon = (StyledImageView) ViewUtils.findView(view, id);
        if (serviceIcon != null) {
            id = ViewIds.serviceImage;
            ImageView serviceImage = (ImageView) ViewUtils.findView(view, id);
            if (serviceImage != null) {
                id = ViewIds.title;
                StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                if (title != null) {
                    binding = new MultiHolder((ConstraintLayout) view, serviceIcon,
                            serviceImage, title, 20);
                    return;
                }
            }
        }

        // id names the first lookup that returned null, so a missing serviceImage, for example, is
        // reported by its resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
