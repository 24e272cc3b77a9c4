/*
 * Lists references by name, one title row per ReferenceParams, plus a load-more footer type.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.binding.SingleViewBinding;
import app.resources2.LayoutIds;

import com.valritix.mbcphone.structures.ReferenceParams;

public final class ReferenceAdapter extends BaseListAdapter {

    public ReferenceAdapter() {
        super(1);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Only type 0 rows are bound: the title shows the reference name, and the image is left as
        // inflated.
        if (getItemViewType(position) == 0) {
            final ReferenceParams reference = (ReferenceParams) getItem(position);
            final SingleViewBinding binding = ((ImageTitleHolder) viewHolder).binding;
            binding.titleText.setText(reference.name);

        }

    }


    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {

        // Type 1 gets the load-more footer, and any other type gets the reference row in an
        // ImageTitleHolder, which throws if the layout lacks its image or title view.
        if (viewType != 1) {
            final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_reference, parent, false);
            return new ImageTitleHolder(view);
        } else {
            final View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.list_item_load_more, parent, false);
            return new LoadMoreViewHolder(view);
        }
    }
}
