/*
 * Binds one news row by looking up the attachment icon, must-read icon, date and title in that
 * order. It wraps them, with the row root, in a g_2 object that the adapter fills on bind. The
 * first view that cannot be found stops the chain and is named in a NullPointerException.
 */
package app.news;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.g_2;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.TextViewMasked;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class NewsItemViewHolder extends RecyclerView.ViewHolder {

    public final g_2 binding;

    public NewsItemViewHolder(View itemView) {
        super(itemView);
        // id always holds the ID currently being looked up, so when a lookup fails the exception
        // names exactly that view.
        int id = ViewIds.attachment_icon;
        StyledImageView attachmentIcon = (StyledImageView) ViewUtils.findChildViewById(itemView, id);
        if (attachmentIcon != null) {
            id = ViewIds.must_read_icon;
            StyledImageView mustReadIcon = (StyledImageView) ViewUtils.findChildViewById(itemView, id);
            if (mustReadIcon != null) {
                id = ViewIds.news_date;
                TextViewMasked newsDate = (TextViewMasked) ViewUtils.findChildViewById(itemView, id);
                if (newsDate != null) {
                    id = ViewIds.news_title;
                    StyledAppCompatTextView newsTitle = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
                    if (newsTitle != null) {
                        // The cast requires the inflated row root to be a ConstraintLayout.
                        this.binding = new g_2((ConstraintLayout) itemView, attachmentIcon, mustReadIcon, newsDate, newsTitle, 11, 0);
                        return;
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null; getResourceName turns the numeric ID
        // into a readable resource name for the message.
        String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
