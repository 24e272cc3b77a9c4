/*
 * Binds an office list row whose root relative layout must contain an address text view and a name
 * text view. Construction throws, naming the first of them that is missing.
 */
package app.offices;

import android.support.v4.media.session.p_2;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledRelativeLayout;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class OfficeViewHolder extends RecyclerView.ViewHolder {
    public final p_2 binding;

    public OfficeViewHolder(View view) {
        super(view);
        // Lookups run address first, then name, with i tracking the current ID. If address is
        // absent, the name lookup never runs and the error reports address.
        int i = ViewIds.address;
        StyledAppCompatTextView addressView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
        if (addressView != null) {
            i = ViewIds.name;
            StyledAppCompatTextView nameView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, i);
            if (nameView != null) {
                // binding is assigned only on success; the early return skips the throw below.
                this.binding = new p_2(
                        (StyledRelativeLayout) view,
                        addressView,
                        nameView,
                        14,
                        0
                );
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
