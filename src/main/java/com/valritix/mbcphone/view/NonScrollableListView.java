/*
 * Shows every adapter item inline as a fixed vertical stack rather than a scrolling, recycling
 * list. readAttributes runs from both constructors: it reads the divider options, creates the data
 * observer and builds the container, all before setAdapter can be used. setAdapter moves the
 * observer to the new adapter and rebuilds the rows. populateItems configures the container's
 * dividers and wraps each adapter view in its own row layout tagged with its index. On each change
 * notification the observer either refreshes one queued row or rebuilds the whole stack.
 */
package com.valritix.mbcphone.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import androidx.core.graphics.drawable.DrawableCompat;

import app.valdalor.BaseFormField;
import app.valdalor.SubgroupView;

import java.util.LinkedList;

import app.resources2.ColorIds;
import app.resources2.DrawableIds;
import app.resources2.StyleableIds;
import app.resources2.ViewIds;

import app.dialogs.ThemeUtils;

import app.forms.ValidatableField;

import androidx.core.content.ContextCompat;

public class NonScrollableListView extends FrameLayout {
    public ListAdapter adapter;
    /**
     * Attached to rows only when they are created, so rows built before a change keep the listener
     * they had.
     */
    public OnClickListener itemClickListener;
    public DataSetObserver dataSetObserver;
    /**
     * Both flags are read only by populateItems, so changing them affects rows only at the next
     * rebuild.
     */
    public boolean hideDivider;
    public boolean addBottomBorder;
    public int dividerColor;
    public LinearLayout container;

    public NonScrollableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
    }

    public NonScrollableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs);
    }

    /**
     * adapter must be non-null. Every call moves the observer to the given adapter.
     */
    public void setAdapter(ListAdapter adapter) {
        // Unregistering from the old adapter stops its later notifications from rebuilding this
        // view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        adapter.registerDataSetObserver(dataSetObserver);
        // Emptied first because populateItems only appends rows.
        container.removeAllViews();
        populateItems();
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    public void setAddBottomBorder(boolean addBottomBorder) {
        this.addBottomBorder = addBottomBorder;
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    public void setOnItemClickListener(OnClickListener l) {
        itemClickListener = l;
    }

    public final void populateItems() {
        if (!hideDivider) {
            Drawable divider = ContextCompat.getDrawable(getContext(), DrawableIds.divider);
            if (divider != null) {
                DrawableCompat.setTint(divider, dividerColor);
            }

            container.setDividerDrawable(divider);
            // MIDDLE places dividers only between rows; END adds one more after the last row.
            int sep = LinearLayout.SHOW_DIVIDER_MIDDLE;
            if (addBottomBorder) {
                sep |= LinearLayout.SHOW_DIVIDER_END;
            }
            container.setShowDividers(sep);
        } else {
            container.setShowDividers(LinearLayout.SHOW_DIVIDER_NONE);
        }

        // A null adapter yields no rows, but the divider settings are still applied.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            addItemView(i);
        }
    }

    public final void addItemView(int itemIndex) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);

        // getView receives no convertView and no parent, so each row is rendered fresh; the cast
        // requires adapter views to be ViewGroups.
        ViewGroup renderedItemView = (ViewGroup) adapter.getView(itemIndex, null, null);
        layout.addView(renderedItemView);
        // A field's row shows only while the field does, so a hidden field's row takes no divider.
        if (renderedItemView instanceof BaseFormField) {
            layout.setVisibility(renderedItemView.getVisibility());
        }
        // ITEM_INDEX lets the shared click listener tell which row was tapped; SCROLL_ITEM_TYPE is
        // copied from the adapter view onto its wrapper.
        layout.setTag(ViewIds.SCROLL_ITEM_TYPE, renderedItemView.getTag(ViewIds.SCROLL_ITEM_TYPE));
        layout.setTag(ViewIds.ITEM_INDEX, itemIndex);

        if (itemClickListener != null) {
            layout.setOnClickListener(itemClickListener);
        }

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Inserting at itemIndex requires that index not to exceed the current row count, so rows
        // are added in ascending order or replaced in place.
        container.addView(layout, itemIndex, params);
    }

    public final void readAttributes(AttributeSet attrs) {
        Context ctx = getContext();
        TypedArray a = ctx.obtainStyledAttributes(attrs, StyleableIds.NonScrollableListView);
        hideDivider = a.getBoolean(StyleableIds.NonScrollableListView_hideDivider, false);
        addBottomBorder = a.getBoolean(StyleableIds.NonScrollableListView_addBottomBorder, false);

        int styledDividerColor = a.getResourceId(StyleableIds.NonScrollableListView_styledDividerColor, 0);
        // Falls back to the separator color resource when no default color attribute is given.
        int defaultDividerColor = a.getResourceId(StyleableIds.NonScrollableListView_defaultDividerColor, ColorIds.separator);
        dividerColor = ThemeUtils.getColor(getContext(), styledDividerColor, defaultDividerColor);

        a.recycle();
        dataSetObserver = new DataSetObserver();

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);

        // The container sits inside an extra FrameLayout, and both are stretched to full width and
        // wrap their content's height.
        FrameLayout frame = new FrameLayout(getContext());
        frame.addView(container, params);

        addView(frame, params);
    }

    public class DataSetObserver extends android.database.DataSetObserver {
        /**
         * Container indices of single rows to refresh. Each notification consumes at most one
         * index, and an empty queue means a full rebuild.
         */
        public final LinkedList<Integer> pendingRemovals = new LinkedList<>();

        @Override
        public final void onChanged() {
            synchronized (this) {
                Integer indexToUpdate = pendingRemovals.poll();
                if (indexToUpdate != null) {
                    // The index must name an existing row in the container.
                    ViewGroup item = (ViewGroup) container.getChildAt(indexToUpdate);
                    View firstItemView = item.getChildAt(0);
                    // A field that refreshed itself is left alone, but its index is still
                    // consumed.
                    boolean isKeptVisible = firstItemView instanceof ValidatableField
                            && ((ValidatableField) firstItemView).refreshIfNeeded();
                    if (!isKeptVisible) {
                        if (firstItemView instanceof BaseFormField) {
                            ((BaseFormField) firstItemView).updateVisibility();
                            item.setVisibility(firstItemView.getVisibility());
                        }
                        else if (firstItemView instanceof SubgroupView) {
                            ((SubgroupView) firstItemView).updateVisibility();
                        }
                        else {
                            // Any other row is rendered again from the adapter at the same index.
                            container.removeViewAt(indexToUpdate);
                            addItemView(indexToUpdate);
                        }
                    }
                }
                else {
                    container.removeAllViews();
                    populateItems();
                }
            }
        }

        @Override
        public final void onInvalidated() {
            // Rows are removed without a rebuild; the next onChanged with an empty queue, or a
            // setAdapter call, restores them.
            container.removeAllViews();
        }
    }
}
