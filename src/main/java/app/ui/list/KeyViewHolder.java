/*
 * Binds the six child views of a key list row when the holder is created: the delete button, the
 * delete icon, the content container and the key id, name and validity texts. Two of these views
 * are exposed through DualViewProvider. Each lookup runs only after the previous one succeeded.
 * The first missing view ends the chain with a NullPointerException naming its id. The root view
 * must be a LinearLayout.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.k3_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class KeyViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    public final k3_2 binding;

    public KeyViewHolder(View view) {
        super(view);
        // id always holds the id being looked up. For example, a missing valid_until view produces
        // a message with that resource name.
        int id = ViewIds.delete_item_btn;
        StyledLinearLayout deleteButton = (StyledLinearLayout) ViewUtils.findChildViewById(view, id);
        if (deleteButton != null) {
            id = ViewIds.icon_delete;
            StyledImageView deleteIcon = (StyledImageView) ViewUtils.findChildViewById(view, id);
            if (deleteIcon != null) {
                id = ViewIds.item_content;
                LinearLayout itemContent = (LinearLayout) ViewUtils.findChildViewById(view, id);
                if (itemContent != null) {
                    id = ViewIds.key_id;
                    StyledAppCompatTextView keyIdView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                    if (keyIdView != null) {
                        id = ViewIds.key_name;
                        StyledAppCompatTextView keyNameView =
                                (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                        if (keyNameView != null) {
                            id = ViewIds.valid_until;
                            StyledAppCompatTextView validUntilView =
                                    (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
                            if (validUntilView != null) {
                                // The root comes first, then the children in lookup order,
                                // followed by the constant 5.
                                binding = new k3_2((LinearLayout) view, deleteButton, deleteIcon, itemContent,
                                        keyIdView, keyNameView, validUntilView, 5);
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
     * Both getters read from the final binding built in the constructor, so they keep returning
     * the same views for as long as the holder exists.
     */
    @Override
    public final View getFirstView() {
        return (LinearLayout) binding.e;
    }

    @Override
    public final View getSecondView() {
        return (StyledLinearLayout) binding.c;
    }
}
