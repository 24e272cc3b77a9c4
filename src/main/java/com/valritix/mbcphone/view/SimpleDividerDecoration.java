/*
 * Adds a fixed gap after each RecyclerView item: below it in vertical lists, or to its right in
 * horizontal ones. The gap can be left off the last adapter item.
 */
package com.valritix.mbcphone.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SimpleDividerDecoration extends RecyclerView.ItemDecoration {
    public final int orientation;
    public final int size;
    public final boolean includeLast;

    public SimpleDividerDecoration(Context context, int sizeId, boolean includeLast, int orientation) {
        // The dimension is truncated to whole pixels, so 7.8 px becomes 7.
        this.size = (int) context.getResources().getDimension(sizeId);
        this.includeLast = includeLast;
        this.orientation = orientation;

        // Throws IllegalArgumentException for any other orientation, after the fields have already
        // been assigned.
        if (orientation != LinearLayoutManager.HORIZONTAL
                && orientation != LinearLayoutManager.VERTICAL) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the last adapter position is skipped when includeLast is false; a view with
        // NO_POSITION still gets the gap.
        boolean isLast = !includeLast && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
        if (!isLast) {
            applyOffset(outRect);
        }
    }

    public final void applyOffset(Rect outRect) {
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.bottom = size;
        }
        else {
            outRect.right = size;
        }
    }
}
