/*
 * Holds a row with a show-all button and a title. Both are looked up by id at construction, and a
 * missing view fails with a NullPointerException that names it.
 */
package app.ui.list;

import android.support.v4.media.session.p_2;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledConstraintLayout;

public final class ShowAllViewHolder extends RecyclerView.ViewHolder {
    public final p_2 binding;

    public ShowAllViewHolder(View view) {
        super(view);

        // id is reassigned before each lookup, so the error message reports whichever view was
        // absent.
        int id = ViewIds.show_all_btn;
        StyledAppCompatTextView showAllButton = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
        if (showAllButton != null) {
            id = ViewIds.title;
            StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, id);
            if (title != null) {
                // The root view must be a StyledConstraintLayout, or this cast throws
                // ClassCastException.
                this.binding = new p_2((StyledConstraintLayout) view, showAllButton, title, 16, 0);
                return;
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
