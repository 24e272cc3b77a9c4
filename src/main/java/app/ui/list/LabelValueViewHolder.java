/*
 * Row holder for a label and value pair. It finds both text views at construction, failing with a
 * NullPointerException that names any missing resource. It then wraps them with the root
 * LinearLayout in the public binding and sets the given long-click listener on the whole row.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;
import app.dialogs.ViewUtils;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class LabelValueViewHolder extends RecyclerView.ViewHolder {

    public final MultiHolder binding;

    public LabelValueViewHolder(View root, View.OnLongClickListener listener) {
        super(root);

        StyledAppCompatTextView label = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, ViewIds.label);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.label));
        }

        // The root must be a LinearLayout; it is passed to the binding twice, in the first and
        // third places.
        LinearLayout layout = (LinearLayout) root;

        StyledAppCompatTextView value = (StyledAppCompatTextView) ViewUtils.findChildViewById(root, ViewIds.value);
        if (value == null) {
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(ViewIds.value));
        }

        binding = new MultiHolder(
                layout,
                label,
                layout,
                value,17);

        root.setOnLongClickListener(listener);
    }

}
