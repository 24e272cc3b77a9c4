/*
 * Binds the six child views of a dictionary list row once, when the holder is created, and exposes
 * two of them through DualViewProvider. The lookups run as a chain, each starting only after the
 * previous view was found. The first view not found aborts construction with a
 * NullPointerException naming its id. The root view must be a StyledFrameLayout.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledFrameLayout;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class DictItemViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    public final k3_2 binding;

    public DictItemViewHolder(View view) {
        super(view);
        // id tracks the lookup in progress so the error below names the missing view. For example,
        // when edit_btn_layout is absent, that resource name appears in the message.
        int id = ViewIds.delete_dict_item_btn;
        StyledLinearLayout deleteButton = (StyledLinearLayout) ViewUtils.findChildViewById(view, id);
        if (deleteButton != null) {
            id = ViewIds.dict_item_layout;
            LinearLayout itemLayout = (LinearLayout) ViewUtils.findChildViewById(view, id);
            if (itemLayout != null) {
                id = ViewIds.edit_btn_image;
                StyledImageView editImage = (StyledImageView) ViewUtils.findChildViewById(view, id);
                if (editImage != null) {
                    id = ViewIds.edit_btn_layout;
                    LinearLayout editLayout = (LinearLayout) ViewUtils.findChildViewById(view, id);
                    if (editLayout != null) {
                        id = ViewIds.icon_delete;
                        StyledImageView deleteIcon = (StyledImageView) ViewUtils.findChildViewById(view, id);
                        if (deleteIcon != null) {
                            id = ViewIds.item_content;
                            LinearLayout itemContent = (LinearLayout) ViewUtils.findChildViewById(view, id);
                            if (itemContent != null) {
                                // The root comes first, then the children in lookup order,
                                // followed by the constant 2.
                                binding = new k3_2((StyledFrameLayout) view, deleteButton, itemLayout, editImage,
                                        editLayout, deleteIcon, itemContent, 2);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Both getters read from the final binding built in the constructor, so they return the same
     * views for the holder's whole life.
     */
    @Override
    public final View getFirstView() {
        return (LinearLayout) binding.d_3;
    }

    @Override
    public final View getSecondView() {
        return (StyledLinearLayout) binding.c;
    }
}
