/*
 * Gives grid cells horizontal spacing by column and a bottom gap of the full spacing. The column
 * is derived from each holder's layout position and the span count, as if every item filled one
 * span. Only holders whose class passes the includedTypes filter are affected, and a null or empty
 * filter accepts all of them.
 */
package com.valritix.mbcphone.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridItemSpacesDecoration extends RecyclerView.ItemDecoration {
    public final int spacing;
    public final int spanCount;
    public Class[] includedTypes;

    public GridItemSpacesDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        boolean isApplicable = holder != null && findIsApplicable(holder);
        if (!isApplicable) {
            return;
        }

        // Номер колонки считается от единицы; 0 соответствует последней колонке ряда.
        final RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        // A missing holder gives NO_POSITION, which becomes 0 after the increment and is then
        // treated as a last-column cell.
        int position = vh != null ? vh.getLayoutPosition() : RecyclerView.NO_POSITION;
        position++;
        int column = position % spanCount;

        int spacingHorizontal = spacing;

        // Крайние колонки получают полный отступ с внешней стороны и spacing / spanCount с внутренней,
        // средние колонки - среднее этих значений с обеих сторон.
        if (column == 1) {
            // Example with spacing 30 and spanCount 3: the first column gets left 30 and right 10;
            // a middle column gets (10 + 30) / 2 = 20 on each side; the last column gets left 10
            // and right 30. With spanCount 1 every cell is column 0 and gets the full spacing on
            // both sides.
            outRect.left = spacingHorizontal;
            outRect.right = spacingHorizontal / spanCount;
        }
        else if (column == 0) {
            outRect.right = spacingHorizontal;
            outRect.left = spacingHorizontal / spanCount;
        }
        else {
            outRect.left = (spacingHorizontal / spanCount + spacingHorizontal) / 2;
            outRect.right = (spacingHorizontal / spanCount + spacingHorizontal) / 2;
        }

        outRect.bottom = spacingHorizontal;
    }

    private boolean findIsApplicable(RecyclerView.ViewHolder holder) {
        boolean isApplicable = true;
        if (includedTypes != null && includedTypes.length > 0) {
            isApplicable = false;
            for (Class klass : includedTypes) {
                // Matches when a listed class is the holder's own class or a subclass of it.
                if (holder.getClass().isAssignableFrom(klass)) {
                    isApplicable = true;
                    break;
                }
            }
        }
        return isApplicable;
    }
}
