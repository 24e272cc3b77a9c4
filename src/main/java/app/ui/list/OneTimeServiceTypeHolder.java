/*
 * Holds one one-time service type row; it requires an image and a title child and wraps the root
 * ConstraintLayout and the title in a SingleViewBinding.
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

public final class OneTimeServiceTypeHolder extends RecyclerView.ViewHolder {
    public final SingleViewBinding binding;

    /**
     * id always names the lookup in progress, so a missing image or title is reported by its
     * resource name in the NullPointerException; the root must be a ConstraintLayout for the cast
     * to succeed.
     */
    public OneTimeServiceTypeHolder(View view) {
        super(view);
        int id = ViewIds.image;
        StyledImageView image = (StyledImageView)ViewUtils.findChildViewById(view, id);
        if(image != null) {
            id = ViewIds.title;
            StyledAppCompatTextView title = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
            if(title != null) {
                this.binding = new SingleViewBinding((ConstraintLayout)view, title, 0);
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }
}
