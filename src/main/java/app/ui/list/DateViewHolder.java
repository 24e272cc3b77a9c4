/*
 * Wraps a date row in a TitledConstraintBinding built from the root ConstraintLayout and its date
 * text view. Creation fails at once when the date view is missing.
 */
package app.ui.list;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import app.binding.TitledConstraintBinding;
import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class DateViewHolder extends RecyclerView.ViewHolder {

    public final TitledConstraintBinding binding;

    public DateViewHolder(@NonNull final View view) {
        super(view);

        final int viewId = ViewIds.date;
        final StyledAppCompatTextView dateView = (StyledAppCompatTextView) ViewUtils.findChildViewById(view, viewId);
        if (dateView == null) {
            // The id is turned into its resource name so the error message names the missing view
            // readably.
            final String resourceName = view.getResources().getResourceName(viewId);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        // The root must be a ConstraintLayout, or the cast throws.
        binding = new TitledConstraintBinding((ConstraintLayout) view, dateView, 1);
    }
}
