/*
 * Binds a row made of an arrow image and a title text view inside a ConstraintLayout root. The
 * arrow is looked up first and the title only if the arrow was found.
 */
package app.ui.list;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import android.support.v4.media.session.p_2;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class ArrowItemHolder extends RecyclerView.ViewHolder {
    public final p_2 binding;

    public ArrowItemHolder(
            View view
    ) {
        super(view);
        int id = ViewIds.arrow;
        ImageView arrow = (ImageView) ViewUtils.findView(view, id);
        if (arrow != null) {
            id = ViewIds.title;
            StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findView(view, id);
            if (title != null) {
                binding = new p_2((ConstraintLayout) view,
                        arrow, title, 17, 0);
                return;
            }
        }

        // id still holds the ID of the lookup that returned null, so a missing title puts the
        // title's resource name in the message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
