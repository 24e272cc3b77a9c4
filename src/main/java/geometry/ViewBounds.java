/*
 * Mutable holder for a view's left, top, right and bottom edges. It is filled from explicit
 * values, by copying another instance, or from a RecyclerView holder's item view.
 */
package geometry;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewBounds {
    public int bottom;
    public int left;
    public int right;
    public int top;

    public ViewBounds() {
    }

    /**
     * Reads the item view's current edges relative to its parent, as set by the last layout pass.
     */
    public final void captureFrom(RecyclerView.ViewHolder holder) {
        View view = holder.itemView;
        left = view.getLeft();
        top = view.getTop();
        right = view.getRight();
        bottom = view.getBottom();
    }

    public ViewBounds(int l, int t, int r, int b) {
        left = l;
        top = t;
        right = r;
        bottom = b;
    }

    public ViewBounds(ViewBounds src) {
        left = src.left;
        top = src.top;
        right = src.right;
        bottom = src.bottom;
    }
}
