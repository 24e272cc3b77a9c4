/*
 * Binds the footer row of the rate list: it looks up the one text view that shows the rates' date
 * and wraps it, together with the root, in a binding that the adapter reads as its c field.
 */
package exchangerate;

import android.support.v4.media.session.l_2;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

public final class ActualDateViewHolder extends RecyclerView.ViewHolder {

    public final l_2 binding;

    public ActualDateViewHolder(View rootView) {
        super(rootView);

        int id = ViewIds.actual_date_time_message;
        StyledAppCompatTextView label = (StyledAppCompatTextView) ViewUtils.findChildViewById(rootView, id);
        // A missing label fails at once, and the message names the view's resource, so nothing
        // gets a null later.
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        final l_2 b = new l_2(16, (LinearLayout) rootView, label);
        binding = b;
    }
}
