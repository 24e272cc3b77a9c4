/*
 * Wraps a row holding a RadioGroup. The constructor finds the group by btn_container and hands it,
 * with the caller's change listener, to a BannerPagerController kept for the holder's lifetime.
 */
package app.ui.list;

import android.view.View;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.BannerPagerController;
import app.callbacks.RadioChangeListener;
import app.resources2.ViewIds;

public final class RadioGroupViewHolder extends RecyclerView.ViewHolder {
    public final BannerPagerController controller;

    public RadioGroupViewHolder(final View itemView, final RadioChangeListener listener) {
        super(itemView);
        final RadioGroup container = itemView.findViewById(ViewIds.btn_container);
        controller = new BannerPagerController(listener, container);
    }
}
