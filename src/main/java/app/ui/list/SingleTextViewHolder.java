/*
 * Binds a row with a single required title text view, found by key_name, into a
 * TitledConstraintBinding when the holder is created.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.TitledConstraintBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class SingleTextViewHolder extends RecyclerView.ViewHolder {
    public final TitledConstraintBinding binding;

    public SingleTextViewHolder(final View itemView) {
        super(itemView);
        final int id = ViewIds.key_name;
        final StyledAppCompatTextView title = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
        // A missing title stops construction with a NullPointerException naming the resource, so
        // the final binding is never left unset. Otherwise the root is cast to ConstraintLayout
        // below.
        if (title == null) {
            final String resourceName = itemView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        binding = new TitledConstraintBinding((ConstraintLayout) itemView, title, 0);
    }
}
