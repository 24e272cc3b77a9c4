/*
 * Adds spacing between RecyclerView rows and draws a divider drawable under selected rows. Builder
 * resolves resources into a decoration: a drawable with an optional tint, start and end insets,
 * and half the divider height. getItemOffsets gives each non-first row a top gap and each included
 * row a bottom gap, so two neighbours together leave a full divider height. onDraw then paints the
 * drawable at the bottom edge of each included row, between the insets. Rows are selected by
 * view-holder class and by adapter position, and a null or empty filter accepts every row.
 */
package com.valritix.mbcphone.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.graphics.drawable.DrawableCompat;

import java.util.Arrays;

import androidx.core.content.ContextCompat;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    public int insetStart;
    public int insetEnd;
    public Drawable divider;
    public Class[] applicableViewTypes;
    public boolean drawLastDivider;
    public int dividerHeight;
    public int[] applicablePositions;
    /**
     * Starts true and is cleared once the extra bottom padding has been added, so repeated offset
     * passes for the last row do not keep growing the list's padding.
     */
    public boolean bottomPaddingPending = true;

    private DividerDecoration() {}

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getAdapter() == null) {
            return;
        }
        RecyclerView.ViewHolder holder = parent.getChildViewHolder(view);
        int itemCount = parent.getAdapter().getItemCount();
        int position = parent.getChildAdapterPosition(view);
        // Offsets apply when either filter matches, while onDraw requires both filters to match.
        boolean applyOffset = isViewTypeIncluded(holder) || isPositionIncluded(parent, view);
        if (applyOffset) {
            // The last adapter row gets no bottom gap unless drawLastDivider is set.
            if (position != itemCount - 1 || drawLastDivider)
                outRect.bottom = dividerHeight;
        }

        if (applyOffset && drawLastDivider && bottomPaddingPending && position == itemCount - 1) {
            parent.setPadding(parent.getPaddingLeft(), parent.getPaddingTop(), parent.getPaddingRight(), parent.getPaddingBottom() + dividerHeight);
            bottomPaddingPending = false;
        }

        // Every row except the first gets the top half-gap, whether or not it passes the filters.
        if (position != 0) {
            outRect.top = dividerHeight;
        }
    }

    /**
     * Reused by onDraw for each child, so drawing allocates no Rect per frame.
     */
    public final Rect bounds = new Rect();

    @Override
    public final void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null)
            return;

        canvas.save();
        final int right;
        final int left;

        // With clipToPadding, both the divider span and the clip stay inside the padding;
        // otherwise only the insets shorten the span.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft() + insetStart;
            right = parent.getWidth() - parent.getPaddingRight() - insetEnd;
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        }
        else {
            left = insetStart;
            right = parent.getWidth() - insetEnd;
        }

        int childCount;
        if (!drawLastDivider) {
            // This cast requires a LinearLayoutManager whenever drawLastDivider is false. Once the
            // last adapter item is visible, the loop stops one child short and skips the final
            // attached child.
            LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
            boolean shouldHideLastDivider = layoutManager != null &&
                    layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
            // Не рисовать разделитель последнего элемента
            childCount = shouldHideLastDivider ? parent.getChildCount() - 1
                                               : parent.getChildCount();
        }
        else {
            childCount = parent.getChildCount();
        }

        View child;
        for (int i = 0; i < childCount; i++) {
            child = parent.getChildAt(i);

            RecyclerView.ViewHolder holder = parent.getChildViewHolder(child);
            if (!isViewTypeIncluded(holder) || !isPositionIncluded(parent, child))
                continue;

            Rect bounds = this.bounds;
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // Adding translationY keeps the divider with rows that move during item animations.
            // The divider is as tall as its intrinsic height and ends at the row's decorated
            // bottom.
            final int bottom = bounds.bottom + Math.round(child.getTranslationY());
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    public final boolean isPositionIncluded(RecyclerView parent, View view) {
        if (view == null)
            return false;

        if (applicablePositions != null && applicablePositions.length != 0) {
            int pos = parent.getChildAdapterPosition(view);
            // Binary search depends on the array being sorted, which Builder does. Example: with
            // positions {2, 5, 9}, a row at 5 is found at index 1 and included, while a row at 4
            // gets a negative result and is excluded.
            return Arrays.binarySearch(applicablePositions, pos) > -1;
        }
        return true;
    }

    public final boolean isViewTypeIncluded(RecyclerView.ViewHolder holder) {
        if (holder == null)
            return false;

        if (applicableViewTypes != null && applicableViewTypes.length != 0) {
            for (Class viewType : applicableViewTypes) {
                // Matches when a listed class is the holder's own class or a subclass of it.
                if (holder.getClass().isAssignableFrom(viewType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static class Builder {
        public final Context context;
        public int dividerRes;
        /**
         * A value of 0 means no tint; each Res field left at 0 is skipped by build.
         */
        public int tintColor;
        public int insetStartRes;
        public int insetEndRes;
        public int dividerHeightRes;
        public boolean drawLastDivider;
        public Class[] viewTypes;
        public int[] positions;

        public Builder(Context context) {
            this.context = context;
        }

        public final DividerDecoration build() {
            DividerDecoration dd = new DividerDecoration();

            if (dividerRes != 0) {
                Drawable divider = ContextCompat.getDrawable(context, dividerRes);
                if (tintColor != 0 && divider != null) {
                    DrawableCompat.setTint(divider, tintColor);
                }

                dd.divider = divider;

                // Insets are read only when a divider drawable resource is given.
                if (insetStartRes != 0) {
                    dd.insetStart = context.getResources().getDimensionPixelSize(insetStartRes);
                }
                if (insetEndRes != 0) {
                    dd.insetEnd = context.getResources().getDimensionPixelSize(insetEndRes);
                }
            }
            // Example: a 3-pixel dimension yields 1 per side after integer division, so adjacent
            // rows end up 2 pixels apart.
            if (dividerHeightRes != 0) {
                // Половина высоты: отступ добавляется и сверху, и снизу соседних элементов.
                // Первый элемент не получает отступ сверху, последний - снизу (если не задан drawLastDivider).
                dd.dividerHeight = context.getResources().getDimensionPixelSize(dividerHeightRes) / 2;
            }

            dd.drawLastDivider = drawLastDivider;
            dd.applicableViewTypes = viewTypes;

            if (positions != null && positions.length > 1) {
                // Sorts the caller's own array in place; the binary search in isPositionIncluded
                // depends on this order.
                Arrays.sort(positions); // Сортировка по возрастанию для бинарного поиска
            }
            dd.applicablePositions = positions;
            return dd;
        }
    }
}
