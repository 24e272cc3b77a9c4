/*
 * Builds the binding for a row that holds a divider and an empty-state text inside a
 * ConstraintLayout root. If a required child is missing, it fails at once with that child's
 * resource name.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledView;

public final class DividerEmptyViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public final android.support.v4.media.session.p_2 binding;

    public DividerEmptyViewHolder(View v) {
        super(v);
        // n always holds the id currently being looked up, so the exception below names the first
        // view that was not found.
        int n = ViewIds.divider;
        StyledView divider = (StyledView) ViewUtils.findChildViewById(v, n);
        if (divider != null) {
            n = ViewIds.empty_text;
            StyledAppCompatTextView emptyText = (StyledAppCompatTextView) ViewUtils.findChildViewById(v, n);
            if (emptyText != null) {
                this.binding = new android.support.v4.media.session.p_2(
                        (ConstraintLayout) v,
                        divider,
                        emptyText,
                        15,
                        0
                );
                return;
            }
        }

        // This point is reached only when one of the lookups above returned null.
        String resourceName = v.getResources().getResourceName(n);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
