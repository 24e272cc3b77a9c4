/*
 * Looks up, in a fixed order, each child view that an attachment row needs, and packs them into a
 * BottomMenuSettingsHolder that FieldsAdapter reads when it binds an attachment. Before each
 * lookup the ID being searched for is stored in id. So when a lookup returns null, the nested
 * checks stop and the constructor reports that ID by its resource name in a NullPointerException.
 * The two DualViewProvider getters hand out views taken from the same holder.
 */
package app.adapters;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;
import com.valritix.mbcphone.view.styled.StyledTextInputEditText;
import com.valritix.mbcphone.view.styled.StyledTextInputLayout;

import app.binding.BottomMenuSettingsHolder;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.ui.list.DualViewProvider;

public final class AttachmentWithCommentViewHolder extends RecyclerView.ViewHolder implements DualViewProvider {

    /**
     * Set exactly once, when every lookup succeeds; the constructor throws instead of leaving it
     * unset.
     */
    public final BottomMenuSettingsHolder binding;

    /**
     * Expects a row inflated from list_item_attachment_with_edit_text, as
     * FieldsAdapter.onCreateViewHolder does.
     */
    public AttachmentWithCommentViewHolder(final View rootView) {
        super(rootView);
        int id = ViewIds.attachment_layout;
        final LinearLayout attachmentLayout = ViewUtils.findChildViewById(rootView, id);
        if (attachmentLayout != null) {
            id = ViewIds.attachment_name;
            final StyledAppCompatTextView attachmentName = ViewUtils.findChildViewById(rootView, id);
            if (attachmentName != null) {
                id = ViewIds.comment;
                final StyledTextInputEditText comment = ViewUtils.findChildViewById(rootView, id);
                if (comment != null) {
                    id = ViewIds.delete_btn_container;
                    final StyledLinearLayout deleteBtnContainer = ViewUtils.findChildViewById(rootView, id);
                    if (deleteBtnContainer != null) {
                        id = ViewIds.fieldError;
                        final StyledAppCompatTextView fieldError = ViewUtils.findChildViewById(rootView, id);
                        if (fieldError != null) {
                            id = ViewIds.icon_attachment;
                            final StyledImageView iconAttachment = ViewUtils.findChildViewById(rootView, id);
                            if (iconAttachment != null) {
                                id = ViewIds.icon_delete;
                                final StyledImageView iconDelete = ViewUtils.findChildViewById(rootView, id);
                                if (iconDelete != null) {
                                    id = ViewIds.inputLayout;
                                    final StyledTextInputLayout inputLayout = ViewUtils.findChildViewById(rootView, id);
                                    if (inputLayout != null) {
                                        // The root itself is cast to LinearLayout, so a layout
                                        // with a different root type fails here with
                                        // ClassCastException even when all children are found.
                                        binding = new BottomMenuSettingsHolder((LinearLayout) rootView, attachmentLayout, attachmentName,
                                                comment, deleteBtnContainer, fieldError,
                                                iconAttachment, iconDelete, inputLayout);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a failed lookup, so id names the first missing view; getResourceName
        // turns it into the readable package:type/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final View getFirstView() {
        // Returns the holder's menuItems view cast to LinearLayout, for callers of the
        // DualViewProvider interface.
        return (LinearLayout) binding.menuItems;
    }

    @Override
    public final View getSecondView() {
        // Returns the holder's enabledItems view cast to StyledLinearLayout.
        return (StyledLinearLayout) binding.enabledItems;
    }
}
