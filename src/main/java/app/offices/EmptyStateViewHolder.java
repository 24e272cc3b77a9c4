/*
 * Binds a list row whose layout must contain a styled text view with the platform's empty ID, and
 * throws at construction when it is absent.
 */
package app.offices;

import android.support.v4.media.session.l_2;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;

import app.dialogs.ViewUtils;

public final class EmptyStateViewHolder extends RecyclerView.ViewHolder {
    public final l_2 binding;

    public EmptyStateViewHolder(View view) {
        super(view);
        int i = android.R.id.empty;
        // The lookup searches the row's children, and a null result means the layout lacks the
        // text view. The exception below then names that ID's resource.
        StyledAppCompatTextView emptyStateView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
        if (emptyStateView == null) {
            String resourceName = view.getResources().getResourceName(android.R.id.empty);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        this.binding = new l_2(
                17,
                (StyledRelativeLayout) view,
                emptyStateView
        );
    }
}
