/*
 * Shows the caller's list of SelectableItem entries as menu rows, using one LabelViewHolder per
 * row. The list is kept by reference and its size is read on each count. Each bind asks BottomMenu
 * for the icon, which depends on the item's code and selected flag, and for the title. The icon is
 * then placed at the start of the label.
 */
package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.bank.response.TaggedHolder;
import app.dialogs.BottomMenu;
import app.resources2.LayoutIds;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final List items;

    public MenuAdapter(List items) {
        this.items = items;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder h = (LabelViewHolder) holder;
        // Every element must be a SelectableItem, or the cast throws.
        SelectableItem item = (SelectableItem) items.get(position);
        Drawable icon = BottomMenu.getIcon(h.itemView.getContext(), item.code, item.selected);

        h.label.setText(BottomMenu.getTitle(h.itemView.getContext(), item.code, TaggedHolder.getInstance()));
        h.label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Set on every bind, so a recycled row never keeps a disabled state from earlier use.
        h.label.setEnabled(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(LayoutIds.menu_item_layout, parent, false);

        return new LabelViewHolder(root);
    }
}
