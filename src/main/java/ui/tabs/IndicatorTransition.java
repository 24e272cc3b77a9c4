/*
 * Moves the tab indicator drawable between two tabs for a given fraction, in one of two styles
 * chosen by mode. Mode 0 stretches the indicator: its two edges move on different curves, so it
 * widens toward the target and then shrinks. Any other mode fades it out over the first half and
 * back in under the target tab over the second half. Only the left edge, right edge and alpha are
 * set here; top and bottom are kept.
 */
package ui.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.google.android.material.animation.AnimationUtils;

import ntp.NtpClient;

public final class IndicatorTransition extends NtpClient {
    public final int mode;

    public IndicatorTransition(int switchValue) {
        super(11, null);
        this.mode = switchValue;
    }

    @Override
    public final void transform(AppTabLayout parent, View startTitle, View endTitle, float fraction, Drawable indicator) {
        switch (this.mode) {
            case 0:
                RectF startBounds = tabViewBounds(parent, startTitle);
                RectF endBounds = tabViewBounds(parent, endTitle);
                // 1-cos starts slowly and sin starts fast. At fraction 0.5 these are about 0.293
                // and 0.707; moving right from left 0/right 50 to left 100/right 150 gives left
                // about 29 and right about 121.
                float jumpFraction = 1.0F - (float)Math.cos(Math.PI * fraction / 2.0);
                float restFraction = (float)Math.sin(Math.PI * fraction / 2.0);
                boolean movingRight = startBounds.left < endBounds.left;
                // When moving left the curves swap, so the leading edge is always the fast one.
                if (!movingRight) {
                    float temp = jumpFraction;
                    jumpFraction = restFraction;
                    restFraction = temp;
                }

                int startLeft = (int)startBounds.left;
                int endLeft = (int)endBounds.left;
                int left = AnimationUtils.lerp(startLeft, endLeft, jumpFraction);
                int right = AnimationUtils.lerp(
                        (int)startBounds.right, (int)endBounds.right, restFraction
                );

                indicator.setBounds(left, indicator.getBounds().top, right, indicator.getBounds().bottom);
                break;

            default:
                RectF titleBounds = tabViewBounds(parent, fraction < 0.5F ? startTitle : endTitle);
                // Alpha maps fraction 0 to 0.5 onto 1 to 0, then 0.5 to 1 onto 0 to 1; at 0.25 it
                // is 0.5, which becomes 127 after the 255 scale.
                float alpha = fraction < 0.5F
                        ? AnimationUtils.lerp(1.0F, 0.0F, 0.0F, 0.5F, fraction)
                        : AnimationUtils.lerp(0.0F, 1.0F, 0.5F, 1.0F, fraction);

                indicator.setBounds((int)titleBounds.left, indicator.getBounds().top, (int)titleBounds.right, indicator.getBounds().bottom);
                indicator.setAlpha((int)(alpha * 255.0F));
                break;
        }
    }
}
