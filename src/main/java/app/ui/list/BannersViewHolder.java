/*
 * Holds a banner row. The constructor finds the banners RecyclerView and the dot indicator inside
 * the row view, and passes them with the fragment to a BannerPagerController kept in a public
 * field.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.banking.BannerPagerController;
import app.resources2.ViewIds;
import app.screens.BaseFragment;

import com.valritix.mbcphone.view.styled.DotPagerIndicator;

public final class BannersViewHolder extends RecyclerView.ViewHolder {
    public final BannerPagerController banners;

    public BannersViewHolder(final View view, final BaseFragment baseFragment) {
        super(view);
        this.banners = new BannerPagerController(baseFragment, (RecyclerView)view.findViewById(ViewIds.banners_list), (DotPagerIndicator)view.findViewById(ViewIds.dot_indicator));
    }
}
