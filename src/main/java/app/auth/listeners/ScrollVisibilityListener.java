/*
 * Hides two views while the settings list is scrolled past its first two items, and shows them
 * again otherwise, animating each change inside the container. The activity's isInitialized flag
 * keeps the last state, so visibility changes only when that state flips.
 */
package app.auth.listeners;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valritix.mbcphone.activities.BottomMenuSettingsActivity;

import androidx.transition.TransitionManager;

public final class ScrollVisibilityListener extends RecyclerView.OnScrollListener {

    public final ViewGroup container;
    public final View firstView, secondView;
    public final BottomMenuSettingsActivity activity;

    public ScrollVisibilityListener(BottomMenuSettingsActivity activity, ViewGroup container, View firstView, View secondView) {
        this.activity = activity;
        this.container = container;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        // Without a layout manager the scroll is ignored.
        if (lm == null) return;

        int itemCount = lm.getChildCount();
        View firstVisible = itemCount == 0 ? null : lm.findViewByPosition(lm.findFirstCompletelyVisibleItemPosition());
        int position = firstVisible == null ? -1 : lm.getPosition(firstVisible);
        // No children, or no completely visible item, gives -1. The views hide once the first
        // completely visible position is 2 or more; for example, position 2 hides them and
        // position 1 shows them.
        boolean isInitialized = position > 1;

        BottomMenuSettingsActivity settingsActivity = activity;

        if (settingsActivity.isInitialized != isInitialized) {
            settingsActivity.isInitialized = isInitialized;
            int visibility = isInitialized ? View.GONE : View.VISIBLE;
            TransitionManager.beginDelayedTransition(container, null);
            firstView.setVisibility(visibility);
            secondView.setVisibility(visibility);
        }
    }
}
