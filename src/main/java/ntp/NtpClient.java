package ntp;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

import ui.tabs.AppTabLayout;

/**
 * Moves a tab strip's indicator between two tabs: the base moves both edges at the same pace;
 * IndicatorTransition overrides it.
 */
public class NtpClient {

    public NtpClient(int kind, Object value) {
    }

    /** The tab view's bounds within the strip; empty for no view. */
    public static RectF tabViewBounds(AppTabLayout parent, View tabView) {
        if (tabView == null) {
            return new RectF();
        }
        return new RectF(tabView.getLeft(), tabView.getTop(), tabView.getRight(), tabView.getBottom());
    }

    public void transform(AppTabLayout parent, View startTitle, View endTitle, float fraction, Drawable indicator) {
        RectF startBounds = tabViewBounds(parent, startTitle);
        RectF endBounds = tabViewBounds(parent, endTitle);
        indicator.setBounds(AnimationUtils.lerp((int) startBounds.left, (int) endBounds.left, fraction),
                indicator.getBounds().top,
                AnimationUtils.lerp((int) startBounds.right, (int) endBounds.right, fraction),
                indicator.getBounds().bottom);
    }
}
