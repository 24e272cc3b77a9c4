/*
 * A linear RecyclerView layout manager whose scrolling in both directions can be switched off
 * through a public flag.
 */
package com.valritix.mbcphone.toolset;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Менеджер разметки с возможностью отключения прокрутки.
 */
public class ScrollDisableLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollVertically() {
        return mScrollEnabled && super.canScrollVertically();
    }

    @Override
    public final boolean canScrollHorizontally() {
        return mScrollEnabled && super.canScrollHorizontally();
    }

    /**
     * While this is false, both canScroll methods return false; while it is true,
     * LinearLayoutManager still allows only the axis of its orientation.
     */
    public boolean mScrollEnabled = true;

    /**
     * The only constructor is the four-argument XML-inflation form.
     */
    public ScrollDisableLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
