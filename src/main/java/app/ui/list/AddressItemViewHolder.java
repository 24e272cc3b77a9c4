/*
 * Wraps an address list row by finding three required child views (an address text, an image and a
 * name text) and bundling them with the root layout into a MultiHolder. Each lookup fails fast: a
 * missing view throws a NullPointerException naming that resource, so a mismatched layout fails
 * when the holder is created rather than later during binding.
 */
package app.ui.list;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;
import app.mbc.screens.MultiHolder;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

public final class AddressItemViewHolder extends RecyclerView.ViewHolder {
    public final MultiHolder binding;

    public AddressItemViewHolder(View view) {
        super(view);
        // id is reassigned before every lookup so the error message names the view that was just
        // searched for.
        int id;

        StyledAppCompatTextView address = (StyledAppCompatTextView) ViewUtils.findView(view,
            id = ViewIds.address
        );
        if (address == null) throw new NullPointerException(
            "Missing required view with ID: " + view.getResources()
                .getResourceName(id));
        StyledImageView image = (StyledImageView) ViewUtils.findView(view,
            id = ViewIds.image
        );
        if (image == null) throw new NullPointerException(
            "Missing required view with ID: " + view.getResources()
                .getResourceName(id));
        StyledAppCompatTextView tspName = (StyledAppCompatTextView) ViewUtils.findView(view,
            id = ViewIds.tsp_name
        );
        if (tspName == null) throw new NullPointerException(
            "Missing required view with ID: " + view.getResources()
                .getResourceName(id));
        this.binding = new MultiHolder(
            (ConstraintLayout) view,
            address,
            image,
            tspName, 18);
    }
}
