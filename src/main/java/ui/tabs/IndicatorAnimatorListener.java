/*
 * Animator update hook that drives the sliding tab indicator. On each frame it passes the
 * animator's current fraction, with the start and end tab views fixed when it was built, to
 * SlidingTabIndicator.updateIndicatorForOffset.
 */
package ui.tabs;

import android.animation.ValueAnimator;
import android.view.View;

public final class IndicatorAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    public final SlidingTabIndicator indicator;
    public final View startView;
    public final View endView;

    public IndicatorAnimatorListener(SlidingTabIndicator indicator, View startTitle, View endTitle) {
        this.indicator = indicator;
        this.startView = startTitle;
        this.endView = endTitle;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float fraction = animation.getAnimatedFraction();
        indicator.updateIndicatorForOffset(startView, endView, fraction);
    }
}
