/*
 * Holds the views of a customer row. The constructor checks four required child views in order.
 * When all of them exist, it wraps them with the root layout in a g_2 binding; otherwise it throws
 * with the missing view's resource name. The class has no bind method, so callers reach the views
 * through binding.
 */
package app.documents.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;
import com.valritix.mbcphone.view.styled.StyledImageView;

import app.dialogs.ViewUtils;
import app.resources2.ViewIds;

public final class CustomerViewHolder extends RecyclerView.ViewHolder {
    public final androidx.fragment.app.g_2 binding;

    public CustomerViewHolder(View itemView) {
        super(itemView);
        // id of the view being looked up; reported when it is missing
        int viewId = ViewIds.customer;
        // viewId always names the last id looked up, so the throw below reports the view whose
        // lookup returned null.
        StyledAppCompatTextView customerView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
        if (customerView != null) {
            viewId = ViewIds.ico_traffic_light;
            ImageView trafficLightView = (ImageView) ViewUtils.findOptionalView(itemView, viewId);
            if (trafficLightView != null) {
                viewId = ViewIds.image;
                StyledImageView imageView = (StyledImageView) ViewUtils.findOptionalView(itemView, viewId);
                if (imageView != null) {
                    viewId = ViewIds.inn;
                    StyledAppCompatTextView innView = (StyledAppCompatTextView) ViewUtils.findOptionalView(itemView, viewId);
                    if (innView != null) {
                        this.binding = new androidx.fragment.app.g_2((ConstraintLayout) itemView, customerView, trafficLightView, imageView, innView, 5, 0);
                        return;
                    }
                }
            }
        }
        // Reached after the first missing view; getResourceName turns its id into a readable name
        // for the message.
        String resourceName = itemView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
