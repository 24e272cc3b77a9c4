package app.ui.list;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.t1_2;
import androidx.recyclerview.widget.u0_2;

import app.bank.response.TaggedHolder;
import app.dialogs.BottomMenu;
import app.resources2.LayoutIds;

import java.util.List;

/**
 * Rows are never disabled here, so every row is bound enabled.
 */
public final class MenuAdapter extends u0_2 {
    /**
     * Held as given, not copied, so changes the caller makes to this list show up here.
     */
    public final List items;

    public MenuAdapter(List items) {
        this.items = items;
    }

    @Override
    public final int b() {
        return items.size();
    }

    @Override
    public final void j(t1_2 holder, int position) {
        LabelViewHolder h = (LabelViewHolder) holder;
        SelectableItem item = (SelectableItem) items.get(position);
        // The icon depends on both the item code and its selected flag.
        Drawable icon = BottomMenu.getIcon(h.a.getContext(), item.code, item.selected);

        h.label.setText(BottomMenu.getTitle(h.a.getContext(), item.code, TaggedHolder.getInstance()));
        h.label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Set on every bind, so a reused row always ends up enabled.
        h.label.setEnabled(true);
    }

    @Override
    public final t1_2 l(int viewType, RecyclerView parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(LayoutIds.menu_item_layout, parent, false);

        return new LabelViewHolder(root);
    }
}
