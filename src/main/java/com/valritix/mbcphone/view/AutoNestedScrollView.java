/*
 * Keeps the scroll view from resting between its two ends. When a touch gesture ends with an up or
 * cancel event, it posts a task that compares the current offset with half the maximum offset and
 * calls fullScroll toward the nearer edge. The maximum offset is the last child's bottom minus
 * this view's height. It is cached in a field and cleared on every layout, so it follows changes
 * in content or size.
 */
package com.valritix.mbcphone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;

/**
 * Snaps to the nearest edge after a touch gesture ends. The max scroll offset is measured on first
 * use and then cached until the next layout.
 */
public class AutoNestedScrollView extends NestedScrollView {
    public Runnable autoScrollTask;
    public int cachedMaxScrollY = -1;

    public AutoNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private Runnable getAutoScrollRunnable() {
        if (autoScrollTask == null) {
            // Created once and then reused, so every gesture posts the same Runnable instance.
            autoScrollTask = () -> autoScrollToEdge(this);
        }
        return autoScrollTask;
    }

    public static void autoScrollToEdge(AutoNestedScrollView scrollView) {
        int scrollY = scrollView.getScrollY();
        // Автоматически сдвигаем к ближайшей стороне (если точно посередине, то сдвигаем к началу)
        int dir = scrollY > scrollView.getMaxScrollY() / 2 ? FOCUS_DOWN : FOCUS_UP;
        scrollView.fullScroll(dir);
    }

    private int getMaxScrollY() {
        if (cachedMaxScrollY < 0) {
            View child = getChildAt(getChildCount() - 1);
            // Example: a child bottom of 1400 and a view height of 1000 give a maximum offset of
            // 400.
            cachedMaxScrollY = child.getBottom() - getHeight();
        }
        return cachedMaxScrollY;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        cachedMaxScrollY = -1;
    }

    public final boolean isAtBottom() {
        return getScrollY() == getMaxScrollY();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        // The halved maximum must be positive, so content that scrolls by fewer than 2 pixels
        // never snaps. With a maximum of 400, offset 201 snaps down and offset 200 snaps up.
        // Posting defers the snap until super.onTouchEvent has handled this event.
        if ((getMaxScrollY() / 2 > 0) && (ev.getAction() == MotionEvent.ACTION_CANCEL
                || ev.getAction() == MotionEvent.ACTION_UP)) {
            post(getAutoScrollRunnable());
        }
        return super.onTouchEvent(ev);
    }

}
