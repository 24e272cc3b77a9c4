package app.imageloader.util;

import android.view.ViewTreeObserver;

import app.imageloader.target.TargetSizeTracker;

/**
 * Lets its tracker check the view's size before each draw; the draw goes on.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final TargetSizeTracker tracker;

    public PreDrawListener(TargetSizeTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public boolean onPreDraw() {
        tracker.checkSize();
        return true;
    }
}
