/*
 * View holder for one device row: it finds the row's four child views and wraps them, with the
 * root ConstraintLayout, in a binding that DevicesAdapter fills in.
 */
package app.mydevices;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConstraintRowBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class DeviceViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintRowBinding binding;

    public DeviceViewHolder(View itemView) {
        super(itemView);
        // viewId always holds the id being looked up, so when a lookup returns null the exception
        // below names that view. For example, a row layout without device_name fails with
        // device_name's resource name.
        int viewId = ViewIds.btn_unbind;
        StyledAppCompatTextView unbindButton = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
        if (unbindButton != null) {
            viewId = ViewIds.created;
            StyledAppCompatTextView createdText = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
            if (createdText != null) {
                viewId = ViewIds.device_name;
                StyledAppCompatTextView nameText = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                if (nameText != null) {
                    viewId = ViewIds.image;
                    StyledImageView image = (StyledImageView) ViewUtils.findOptionalView(itemView, viewId);
                    if (image != null) {
                        // The root is cast to ConstraintLayout, so the row layout's root must be
                        // one.
                        binding = new ConstraintRowBinding((ConstraintLayout) itemView, unbindButton, createdText, nameText, image);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the four lookups returned null.
        String name = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
