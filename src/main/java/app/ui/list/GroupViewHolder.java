/*
 * Builds the binding for a group row. The constructor finds the arrow image, the non-scrolling
 * fields list, the group header and the title inside the inflated view, then bundles them with the
 * root into a binding object. Lookups run in that fixed order and stop at the first missing view.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.g_2;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.NonScrollableListView;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledFrameLayout;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class GroupViewHolder extends RecyclerView.ViewHolder {
    public final g_2 binding;

    public GroupViewHolder(final View inflate) {
        super(inflate);
        // n follows the current lookup, so the NullPointerException names that view's resource.
        // For example, if fieldsList is absent the arrow was already found, and the message names
        // the fieldsList id.
        int n = ViewIds.arrow;
        ImageView arrow = (ImageView) ViewUtils.findView(inflate, n);
        if (arrow != null) {
            n = ViewIds.fieldsList;
            NonScrollableListView fieldsList = (NonScrollableListView) ViewUtils.findView(inflate, n);
            if (fieldsList != null) {
                n = ViewIds.groupHeader;
                StyledLinearLayout groupHeader = (StyledLinearLayout) ViewUtils.findView(inflate, n);
                if (groupHeader != null) {
                    n = ViewIds.title;
                    StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(inflate, n);
                    if (title != null) {
                        // The root itself must be a StyledFrameLayout, or the cast throws
                        // ClassCastException.
                        this.binding = new g_2((StyledFrameLayout)inflate, arrow, fieldsList, groupHeader, title, 8, 0);
                        return;
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(n)));
    }
}
