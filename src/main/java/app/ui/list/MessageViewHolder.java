/*
 * Holds the views of a message row whose root is a ConstraintLayout. The constructor looks up the
 * date, branch name, icon, message, indicator, status and subject views in a fixed order and
 * passes them all to a FreeDocumentBinding. If any is missing, it throws an exception naming that
 * view's resource.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.binding.FreeDocumentBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class MessageViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    /**
     * Assigned only when every lookup succeeds; otherwise the constructor throws, so a constructed
     * holder always has it.
     */
    public final FreeDocumentBinding binding;

    public MessageViewHolder(View view) {
        super(view);
        // id is overwritten before each lookup, so at the point of failure it names the view that
        // was not found.
        int id = ViewIds.date;
        // date is read as a TextViewMasked, unlike the other text views, so the layout must use
        // that class for it or the cast throws ClassCastException.
        TextViewMasked date = (TextViewMasked) ViewUtils.findView(view, id);
        if (null != date) {
            id = ViewIds.fromToBranchName;
            StyledAppCompatTextView fromToBranchName = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (null != fromToBranchName) {
                id = ViewIds.icon_attachment;
                StyledImageView iconAttachment = (StyledImageView) ViewUtils.findView(view, id);
                if (null != iconAttachment) {
                    id = ViewIds.icon_conversation;
                    StyledImageView iconConversation = (StyledImageView) ViewUtils.findView(view, id);
                    if (null != iconConversation) {
                        id = ViewIds.message;
                        StyledAppCompatTextView message = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                        if (null != message) {
                            id = ViewIds.pick_icon;
                            ImageView pickIcon = (ImageView) ViewUtils.findView(view, id);
                            if (null != pickIcon) {
                                id = ViewIds.read_indicator;
                                StyledImageView readIndicator = (StyledImageView) ViewUtils.findView(view, id);
                                if (readIndicator != null) {
                                    id = ViewIds.status;
                                    StyledAppCompatTextView status = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                    if (status != null) {
                                        id = ViewIds.status_indicator;
                                        ImageView statusIndicator = (ImageView) ViewUtils.findView(view, id);
                                        if (statusIndicator != null) {
                                            id = ViewIds.subject;
                                            StyledAppCompatTextView subject = (StyledAppCompatTextView) ViewUtils.findView(view, id);
                                            if (null != subject) {
                                                // The root view is cast to ConstraintLayout only
                                                // here, after all children were found. The other
                                                // arguments follow the lookup order.
                                                binding = new FreeDocumentBinding((ConstraintLayout) view, date, fromToBranchName, iconAttachment, iconConversation, message, pickIcon, readIndicator, status, statusIndicator, subject);
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if read_indicator is absent, the message names that resource and the views
        // after it are never searched.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
