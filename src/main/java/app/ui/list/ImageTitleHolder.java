/*
 * Checks that a row has both an image view and a title view and keeps a SingleViewBinding over the
 * root and the title. The image is only checked, not kept, and a missing view of either kind stops
 * construction with an exception naming its ID.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.SingleViewBinding;
import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class ImageTitleHolder extends RecyclerView.ViewHolder {

    public ImageTitleHolder(View rootView) {
        super(rootView);

        // viewId tracks the latest lookup so that the exception reports the view that was absent.
        int viewId = ViewIds.image;
        final StyledImageView imageView = (StyledImageView) ViewUtils.findViewById(rootView, viewId);
        if (imageView != null) {
            viewId = ViewIds.title;
            final StyledAppCompatTextView titleText = (StyledAppCompatTextView) ViewUtils.findViewById(rootView, viewId);
            if (titleText != null) {
                this.binding = new SingleViewBinding((ConstraintLayout) rootView, titleText, 1);
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(viewId)));
    }

    public final SingleViewBinding binding;
}
