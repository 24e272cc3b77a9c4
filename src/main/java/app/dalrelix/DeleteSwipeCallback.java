/*
 * Drives swipe gestures on rows of a SelectableAdapter through ItemTouchHelper: only selectable
 * rows can be swiped, and the allowed direction depends on whether the row's second view is
 * visible. While a swipe is in progress it paints a delete-colored strip behind the row, and when
 * the swipe completes it either selects the row or drops it from the selection and redraws it.
 * Dragging is never allowed.
 */
package app.dalrelix;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.resources2.ColorIds;
import app.dialogs.ThemeUtils;
import app.ui.list.DualViewProvider;
import app.ui.list.SelectableAdapter;

/**
 * Handles swipes on selectable rows. A left swipe selects the row; a right swipe (allowed while its
 * menu shows) unselects it.
 */
public final class DeleteSwipeCallback extends ItemTouchHelper.Callback {

    public final SelectableAdapter adapter;
    public final Paint paint;
    /**
     * Read by ItemTouchHelper through isItemViewSwipeEnabled; setting it to false stops all
     * swipes.
     */
    public boolean swipeEnabled;

    public DeleteSwipeCallback(SelectableAdapter adapter) {
        this.adapter = adapter;
        paint = new Paint();
        swipeEnabled = true;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Idle-state flags sit in the low byte and swipe-state flags in the next byte, so a left
        // swipe returns 4 << 8 | 4 = 1028 and a right swipe returns 8 << 8 | 8 = 2056.
        int swipeFlags = 0;
        int adapterPosition = viewHolder.getAdapterPosition();
        if (!adapter.isSelectable(adapterPosition)) {
            return swipeFlags;
        }
        // Every holder of a selectable row must implement DualViewProvider, or this cast fails.
        View secondView = ((DualViewProvider)viewHolder).getSecondView();
        if (secondView.getVisibility() == View.VISIBLE) {
            swipeFlags = 8; // swipe right
        } else {
            swipeFlags = 4; // swipe left
        }
        // the same swipe flags for the idle and swipe states, no drag
        return swipeFlags << 8 | swipeFlags;
    }

    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        // A row must move a quarter of its width before its release counts as a swipe.
        return 0.25f;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return swipeEnabled;
    }

    @Override
    public void onChildDraw(Canvas canvas, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                     float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int adapterPosition = viewHolder.getAdapterPosition();
        // actionState 1 is the swipe state
        if(adapter.isSelectable(adapterPosition) && actionState == 1) {
            // The color is resolved again on every frame of the swipe.
            int color = ThemeUtils.getTextColor(recyclerView.getContext(), ColorIds.delete_btn_background_color);

            paint.setColor(color);
            View itemViewHost = viewHolder.itemView;
            RectF rect;
            // A right swipe fills from the row's left edge to x = dX, and a left swipe fills the
            // uncovered part on the right; with right 1080 and dX -200 that is 880 to 1080.
            if (dX > 0) {
                rect = new RectF(itemViewHost.getLeft(), itemViewHost.getTop(), dX,
                        itemViewHost.getBottom());
            } else {
                rect = new RectF(itemViewHost.getRight() + dX, itemViewHost.getTop(),
                        itemViewHost.getRight(), itemViewHost.getBottom());
            }
            canvas.drawRect(rect, paint);

            // The row is translated only when super runs, which happens just for selectable rows
            // in the swipe state.
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                        RecyclerView.ViewHolder target) {
        // No drag flags are ever returned, so this is not asked to move a row.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapter.isSelectable(adapterPosition)) {
            int position = viewHolder.getAdapterPosition();
            // direction 4 is a swipe to the left
            if (direction == 4) {
                // A left swipe leaves selection to the adapter, while a right swipe edits
                // selectedItems directly below.
                adapter.selectItem(position);
            } else {
                if (adapter.selectedItems != null) {
                    // The selection entry is dropped, and the row is redrawn without its menu.
                    int index = adapter.selectedItems.indexOf(adapter.getItem(position));
                    if (index >= 0) {
                        adapter.selectedItems.remove(index);
                    }
                }
                // The row is rebound even when its item was not in the selection.
                adapter.notifyItemChanged(position);
            }
        }
    }
}
