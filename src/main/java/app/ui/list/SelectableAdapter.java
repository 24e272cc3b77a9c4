/*
 * Base adapter for lists whose rows of view type 0 can be marked selected; a selected row narrows
 * its first view and shows its second. Selection is kept by item in selectedItems, which is
 * created on the first selectItem call, and each bind checks it.
 */
package app.ui.list;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.c3_2;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.callbacks.AttachmentsCallback;
import app.resources2.ViewIds;

public abstract class SelectableAdapter extends BaseListAdapter {
    public ArrayList selectedItems;
    public AttachmentsCallback selectionListener;
    public final c3_2 itemClickListener;

    public SelectableAdapter() {
        super(1);
        itemClickListener = new c3_2(8, this);
    }

	public boolean isSelectable(int position) {
        int viewType = getItemViewType(position);
        return viewType == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch(viewType) {
            case 0:
                Object item = getItem(position);
                // Type 0 holders must implement DualViewProvider, or this cast throws
                // ClassCastException.
                DualViewProvider provider = (DualViewProvider)holder;
                View menuView = provider.getSecondView();
                View nameView = provider.getFirstView();
                // indexOf matches items by equals. A selected row gives the first view weight 0.7
                // and shows the second view; an unselected row gets weight 1.0 with the second
                // view gone.
                if (selectedItems != null && selectedItems.indexOf(item) >= 0) {
                    ((LinearLayout.LayoutParams)nameView.getLayoutParams()).weight = 0.7F;
                    menuView.setVisibility(View.VISIBLE);
                } else {
                    ((LinearLayout.LayoutParams)nameView.getLayoutParams()).weight = 1.0F;
                    menuView.setVisibility(View.GONE);
                }

                if (selectionListener != null) {
                    // The row position is stored on the second view under the ITEM_INDEX tag
                    // before the shared click listener is attached.
                    menuView.setTag(ViewIds.ITEM_INDEX, position);
                    menuView.setOnClickListener(this.itemClickListener);
                }

                break;
            default:
                break;
        }
    }

    // пометить item selected
    public void selectItem(int position) {
        if (selectedItems == null) {
            selectedItems = new ArrayList();
        }

        // indexOf keeps the list free of duplicates, so selecting a row twice adds its item once.
        // notifyItemChanged then rebinds the row to show the selection.
        if (selectedItems.indexOf(this.getItem(position)) < 0) {
            selectedItems.add(this.getItem(position));
        }

        notifyItemChanged(position);
    }

    @Override
    public void clear() {
        // Selections are emptied before the items, so no item stays marked after clear.
        if (selectedItems != null) {
            selectedItems.clear();
        }

        super.clear();
    }
}
