/*
 * Binds a row's date and description text views into a ConstraintTextBinding when the holder is
 * created, and stops construction if either child is absent.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ConstraintTextBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class DateDescriptionViewHolder extends RecyclerView.ViewHolder {
    public final ConstraintTextBinding binding;

    public DateDescriptionViewHolder(final View itemView) {
        super(itemView);
        // id of the view being looked up, reported if it is missing
        int id = ViewIds.date;
        final StyledAppCompatTextView date = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
        if (date != null) {
            id = ViewIds.description;
            final StyledAppCompatTextView description = (StyledAppCompatTextView) ViewUtils.findChildViewById(itemView, id);
            if (description != null) {
                // Both lookups succeeded, so the root is cast to ConstraintLayout, which throws
                // ClassCastException for any other root type.
                binding = new ConstraintTextBinding((ConstraintLayout) itemView, date, description, 4);
                return;
            }
        }
        // Reached only after a lookup returned null. If date was found but description was not, id
        // already holds ViewIds.description, so the message names that view.
        final String resourceName = itemView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
