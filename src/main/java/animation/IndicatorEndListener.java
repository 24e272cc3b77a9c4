package animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import ui.tabs.SlidingTabIndicator;

/**
 * Ends an indicator move: the strip's selection becomes the position the indicator moved to.
 */
public final class IndicatorEndListener extends AnimatorListenerAdapter {
    public final int position;
    public final SlidingTabIndicator indicator;

    public IndicatorEndListener(int position, int kind, SlidingTabIndicator indicator) {
        this.position = position;
        this.indicator = indicator;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        indicator.selectedPosition = position;
        indicator.positionOffset = 0.0F;
    }
}
