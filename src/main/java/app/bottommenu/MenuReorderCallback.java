/*
 * Drives drag reordering of the preview through ItemTouchHelper. onMove shifts the dragged item
 * through the adapter's items and reports a single move. onSelectedChanged paints the held row
 * with dragBgColor, and clearView restores bgColor when the drag ends. Swipes do nothing.
 */
package app.bottommenu;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import java.util.Collections;

public final class MenuReorderCallback extends ItemTouchHelper.Callback {
    public final BottomMenuAdapter adapter;

    public MenuReorderCallback(BottomMenuAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The super call resets the view's drag translation before the background is restored.
        super.clearView(recyclerView, viewHolder);
        BottomMenuAdapter adapter = this.adapter;
        if (adapter != null) {
            viewHolder.itemView.setBackgroundColor(adapter.bgColor);
        }
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        return 3145776;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        BottomMenuAdapter adapter = this.adapter;
        if (adapter != null) {
            int index = from.getAdapterPosition();
            int targetIndex = to.getAdapterPosition();
            // Adjacent swaps shift every item between the two positions by one, which matches a
            // single notifyItemMoved. For example, moving 1 to 3 turns A,B,C,D into A,C,D,B.
            if (index < targetIndex) {
                int i = index;
                while (i < targetIndex) {
                    int next = i + 1;
                    Collections.swap(adapter.items, i, next);
                    i = next;
                }
            } else {
                int i = index;
                while (i > targetIndex) {
                    Collections.swap(adapter.items, i, i - 1);
                    --i;
                }
            }

            // Both positions were read before swapping, so RecyclerView animates one row moving
            // from index to targetIndex.
            adapter.notifyItemMoved(index, targetIndex);
        }

        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // A non-zero action state means an item was picked up. It keeps dragBgColor until clearView()
        // restores bgColor.
        if (actionState != 0) {
            BottomMenuAdapter adapter = this.adapter;
            if (adapter != null) {
                viewHolder.itemView.setBackgroundColor(adapter.dragBgColor);
            }
        }
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}
