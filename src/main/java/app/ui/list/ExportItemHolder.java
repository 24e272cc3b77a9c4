/*
 * Holds one export distribution row of a RecyclerView and exposes two of its views through
 * DualViewProvider. The constructor requires seven child views and throws a NullPointerException
 * naming the first one that is missing. It stores the views in a d_2 binding, and both getters
 * read from that binding.
 */
package app.ui.list;

import android.support.v4.media.d_2;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.ViewIds;
import app.dialogs.ViewUtils;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;
import com.valritix.mbcphone.view.styled.StyledLinearLayout;

public final class ExportItemHolder extends RecyclerView.ViewHolder implements DualViewProvider {
    public final d_2 binding;

    /**
     * id is updated before each lookup, so the final exception reports the ID that was not found;
     * when only the image view is absent, for example, it names the image ID. Reaching return
     * means every view was present and binding is set.
     */
    public ExportItemHolder(View view) {
        super(view);
        int id = ViewIds.delete_distribution_btn;
        StyledLinearLayout deleteBtn = (StyledLinearLayout)ViewUtils.findChildViewById(view, id);
        if(deleteBtn != null) {
            id = ViewIds.distribution_item_layout;
            LinearLayout layout = (LinearLayout)ViewUtils.findChildViewById(view, id);
            if(layout != null) {
                id = ViewIds.exportEmail;
                StyledAppCompatTextView email = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                if(email != null) {
                    id = ViewIds.exportFormat;
                    StyledAppCompatTextView format = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                    if(format != null) {
                        id = ViewIds.exportPeriod;
                        StyledAppCompatTextView period = (StyledAppCompatTextView)ViewUtils.findChildViewById(view, id);
                        if(period != null) {
                            id = ViewIds.icon_delete;
                            StyledImageView del = (StyledImageView)ViewUtils.findChildViewById(view, id);
                            if(del != null) {
                                id = ViewIds.image;
                                StyledImageView image = (StyledImageView)ViewUtils.findChildViewById(view, id);
                                if(image != null) {
                                    // The root is cast to LinearLayout, so the row layout must
                                    // have a LinearLayout at its root, or construction fails with
                                    // ClassCastException.
                                    this.binding = new d_2((LinearLayout)view, deleteBtn, layout, email, format, period, del, image, 8);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }

        throw new NullPointerException("Missing required view with ID: " + view.getResources().getResourceName(id));
    }

    /**
     * Both getters read fields of the binding built in the constructor, so they can be called for
     * the whole life of the holder without further lookups.
     */
    @Override
    public final View getFirstView() {
        return (LinearLayout)this.binding.d;
    }

    @Override
    public final View getSecondView() {
        return (StyledLinearLayout)this.binding.c;
    }
}
