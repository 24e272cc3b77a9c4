package app.ui.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.resources2.LayoutIds;
import com.valritix.mbcphone.structures.SalePoint;
import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

/**
 * Lists sale points by title and address, and creates a load-more holder for view type 1. Only
 * type-0 rows are filled during binding; other types keep their inflated content.
 */
public final class SalePointAdapter extends BaseListAdapter {
    public SalePointAdapter() {
        super(1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = this.getItemViewType(position);
        String title;
        if (viewType == 0) {
            AddressItemViewHolder itemHolder = (AddressItemViewHolder) holder;
            SalePoint item = (SalePoint) this.getItem(position);
            // A null or empty customName falls back to name, so a point always shows one of the
            // two.
            title = TextUtils.isEmpty(item.customName) ? item.name : item.customName;

            ((StyledAppCompatTextView) itemHolder.binding.fourth).setText(title);
            ((StyledAppCompatTextView) itemHolder.binding.second).setText(item.address);
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        // Every type other than 1 gets the sale point layout, whose holder must be an
        // AddressItemViewHolder to match the type-0 cast in binding.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.sbp_sale_point_list_item, parent, false);
            return new AddressItemViewHolder(view);
        }
    }
}
