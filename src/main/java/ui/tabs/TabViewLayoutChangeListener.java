/*
 * Layout-change hook that tells a TabView when one of its child views has been laid out, but only
 * while that child is VISIBLE.
 */
package ui.tabs;

import android.view.View;

public final class TabViewLayoutChangeListener implements View.OnLayoutChangeListener {
    public final TabView tabView;
    public final View child;

    public TabViewLayoutChangeListener(TabView tabView, View child) {
        this.tabView = tabView;
        this.child = child;
    }

    @Override
    public final void onLayoutChange(
            View v,
            int left,
            int top,
            int right,
            int bottom,
            int oldLeft,
            int oldTop,
            int oldRight,
            int oldBottom) {
        // Invisible or gone children are skipped, so onChildLaidOut never sees a view without a
        // current layout.
        if (this.child.getVisibility() == View.VISIBLE) {
            this.tabView.onChildLaidOut(this.child);
        }
    }
}
