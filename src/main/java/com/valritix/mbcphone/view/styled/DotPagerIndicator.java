/*
 * Row of dots, one per adapter item of an attached RecyclerView, with the dot of the first visible
 * item in the active colour. Attributes set the colours, dot size, spacing and whether a lone dot
 * is hidden; attachRecyclerView must be called before anything is drawn or sized. Adapter changes
 * trigger a new layout because the width depends on the item count, and the row is redrawn
 * whenever scrolling comes to rest.
 */
package com.valritix.mbcphone.view.styled;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.resources2.StyleableIds;

import app.dialogs.ThemeUtils;

public class DotPagerIndicator extends View {

    /**
     * Computed once from the system display density: 6 dp.
     */
    public static final float DEFAULT_DOT_RADIUS = 6f * Resources.getSystem().getDisplayMetrics().density;
    public static final float DEFAULT_DOT_PADDING = DEFAULT_DOT_RADIUS * 1.2f; // How about make dynamic for consistent relationships with other sizes?

    public final Paint paint = new Paint();
    /**
     * Circles are drawn with half of this value as their radius, so it acts as the dot's diameter.
     */
    public float dotRadius = DEFAULT_DOT_RADIUS;
    public float dotPadding = DEFAULT_DOT_PADDING;

    public int activeColor = Color.GRAY;
    public int inactiveColor = Color.LTGRAY;
    public boolean hideOnlyOneDot = true;

    public RecyclerView recyclerView;

    public DotPagerIndicator(Context context) {
        super(context);
        initAttributes(null);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs);
    }

    public DotPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs);
    }

    /**
     * Throws IllegalStateException when the layout manager is not a LinearLayoutManager or no
     * adapter is set yet, so the adapter must be attached to the RecyclerView first.
     */
    public final void attachRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = recyclerView;

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);

        if (!(recyclerView.getLayoutManager() instanceof LinearLayoutManager))
            throw new IllegalStateException("Only LinearLayoutManager is supported");

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null)
            throw new IllegalStateException("RecyclerView has not Adapter attached");

        // Each data change requests a layout, since onMeasure derives the width from the item
        // count.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                requestLayout();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                requestLayout();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                requestLayout();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                requestLayout();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                requestLayout();
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Redraws only when scrolling stops, so the active dot updates once the list
                // settles rather than during a swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    invalidate();
                }
            }
        });
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, StyleableIds.DotPagerIndicator);

            int activeColorId = typedArray.getResourceId(StyleableIds.DotPagerIndicator_styledIndicatorColor, 0);
            int defActiveColorId = typedArray.getResourceId(StyleableIds.DotPagerIndicator_defaultIndicatorColor, 0);
            if (defActiveColorId != 0) {
                activeColor = ThemeUtils.getColor(getContext(), activeColorId, defActiveColorId);
            }

            int inactiveColorId = typedArray.getResourceId(StyleableIds.DotPagerIndicator_styledIndicatorInactiveColor, 0);
            int defInactiveColorId = typedArray.getResourceId(StyleableIds.DotPagerIndicator_defaultIndicatorInactiveColor, 0);
            if (defInactiveColorId != 0) {
                inactiveColor = ThemeUtils.getColor(getContext(), inactiveColorId, defInactiveColorId);
            }

            dotRadius = typedArray.getDimension(StyleableIds.DotPagerIndicator_dotRadius, DEFAULT_DOT_RADIUS);
            // Padding defaults to 1.2 times the resolved radius, so a custom radius also scales
            // the default gap.
            dotPadding = typedArray.getDimension(StyleableIds.DotPagerIndicator_dotPadding, dotRadius * 1.2f);

            hideOnlyOneDot = typedArray.getBoolean(StyleableIds.DotPagerIndicator_hideOnlyOneDot, true);

            typedArray.recycle();
        }

        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (recyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null)
            return;

        int itemCount = recyclerView.getAdapter().getItemCount();
        // The active dot is the first visible item; with no visible item nothing is drawn.
        int activePos = layoutManager.findFirstVisibleItemPosition();
        if (activePos == RecyclerView.NO_POSITION) {
            return;
        }

        // Dots are laid out in a row, each one separated by the padding
        float left = dotRadius / 2f + dotPadding;
        float top = dotRadius;

        // Centres step by radius plus padding; e.g. radius 12 and padding 14.4 put centres at
        // 20.4, 46.8 and 73.2, each circle with radius 6.
        for (int i = 0; i < itemCount; i++) {
            boolean isActive = i == activePos;

            int color = isActive ? activeColor : inactiveColor;
            // With a single item the dot is painted transparent, so it keeps its space but is not
            // seen.
            if (hideOnlyOneDot && itemCount == 1) {
                color = Color.TRANSPARENT;
            }

            paint.setColor(color);
            canvas.drawCircle(left, top, dotRadius / 2f, paint);

            left += dotPadding + dotRadius;
        }
    }

    private int getCalculatedWidth() {
        if (recyclerView == null)
            return 0;

        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0)
            return 0;

        // Width is radius plus padding per item plus one more padding; e.g. three items at 12 and
        // 14.4 give 93.6, truncated to 93. Returns 0 without a RecyclerView, adapter or items.
        float allDotsWidth = (dotRadius + dotPadding) * (float) adapter.getItemCount();
        allDotsWidth += dotPadding;

        return (int) allDotsWidth;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is twice the radius, and dots are centred one radius from the top.
        final int desiredHeight = (int) (dotRadius * 2f);
        setMeasuredDimension(getCalculatedWidth(), desiredHeight);
    }

    /**
     * The colour setters change only the colour and redraw.
     */
    public void setDotActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    public void setDotInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }
}
