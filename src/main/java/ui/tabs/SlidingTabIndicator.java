/*
 * Tab strip container that also draws the selection indicator drawable owned by AppTabLayout.
 * Horizontal bounds come from the selected tab, either snapped in updateIndicatorBounds or
 * animated by a ValueAnimator whose IndicatorAnimatorListener feeds fractions into
 * updateIndicatorForOffset and the layout's transform. draw then sets the vertical bounds from the
 * layout's gravity and paints the indicator beneath the tabs. onLayout keeps a running animation
 * aimed at the current tabs, and onMeasure gives tabs equal widths or switches the layout's tab
 * mode when they do not fit.
 */
package ui.tabs;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

import animation.IndicatorEndListener;

import androidx.core.view.ViewCompat;
import compat.ViewStates;

import app.graphics.DrawableTint;

import java.util.WeakHashMap;

import com.google.android.material.animation.AnimationUtils;

import ntp.NtpClient;

import crypto.CryptoUtils;

public final class SlidingTabIndicator extends LinearLayout {
    public static final int DEFAULT_POSITION = 0;
    public final AppTabLayout tabLayout;
    public ValueAnimator animator;
    public float positionOffset;
    /**
     * -1 until a tab is selected; getChildAt(-1) returns null, so code reading the selected child
     * must tolerate that.
     */
    public int selectedPosition = -1;

    public SlidingTabIndicator(AppTabLayout tabLayout, Context context) {
        super(context);
        this.tabLayout = tabLayout;
        // A LinearLayout does not draw itself by default; without this, draw would never paint the
        // indicator.
        setWillNotDraw(false);
    }

    /**
     * Snaps the indicator under the selected tab with no animation, keeping the current top and
     * bottom.
     */
    public final void updateIndicatorBounds() {
        View selectedView = getChildAt(selectedPosition);
        AppTabLayout parent = this.tabLayout;
        Drawable indicator = parent.indicator;

        RectF bounds = NtpClient.tabViewBounds(parent, selectedView);
        int left = (int) bounds.left;
        int top = indicator.getBounds().top;
        int right = (int) bounds.right;
        int bottom = indicator.getBounds().bottom;

        indicator.setBounds(left, top, right, bottom);
    }

    public final void setIndicatorHeight(int height) {
        Rect bounds = tabLayout.indicator.getBounds();
        // Top goes to 0 and bottom to the height, so the bounds height is the new indicator height
        // that draw reads.
        tabLayout.indicator.setBounds(bounds.left, DEFAULT_POSITION, bounds.right, height);
        this.requestLayout();
    }

    public final void updateIndicatorForOffset(View startTitle, View endTitle, float fraction) {
        // A missing or zero-width start tab cannot be measured, so the indicator is hidden instead
        // of animated.
        boolean hasWidth = startTitle != null && startTitle.getWidth() > 0;

        if (hasWidth) {
            AppTabLayout parent = tabLayout;
            parent.ntpClient.transform(parent, startTitle, endTitle, fraction, parent.indicator);
        } else {
            Drawable indicator = tabLayout.indicator;
            // Left and right both -1 give zero width, which draw treats as nothing to paint.
            indicator.setBounds(-1, indicator.getBounds().top, -1, tabLayout.indicator.getBounds().bottom);
        }

        WeakHashMap viewMap = ViewStates.viewMap;
        // Schedules a redraw on the next animation frame so the new bounds show.
        ViewCompat.postInvalidateOnAnimation(this);
    }

    // Moves the indicator to the tab at the given position, either with a new animation or by retargeting the running one.
    public final void animateIndicatorTo(int position, int animationDuration, boolean updateIndicator) {
        View startTitle = this.getChildAt(this.selectedPosition);
        View endTitle = this.getChildAt(position);
        // No tab at the target position: fall back to snapping under the selected tab.
        if (endTitle == null) {
            this.updateIndicatorBounds();
            return;
        }
        IndicatorAnimatorListener updateListener = new IndicatorAnimatorListener(this, startTitle, endTitle);
        // false retargets the running animator; this.animator must then be non-null, and the
        // duration argument is not used.
        if (updateIndicator) {
            ValueAnimator valueAnimator = new ValueAnimator();
            this.animator = valueAnimator;
            valueAnimator.setInterpolator(AnimationUtils.FAST_OUT_SLOW_IN_INTERPOLATOR);
            valueAnimator.setDuration(animationDuration);
            valueAnimator.setFloatValues(0.0F, 1.0F);
            valueAnimator.addUpdateListener(updateListener);
            valueAnimator.addListener(new IndicatorEndListener(position, 2, this));
            valueAnimator.start();
        } else {
            this.animator.removeAllUpdateListeners();
            this.animator.addUpdateListener(updateListener);
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // A negative bounds height means no height was set, so the drawable's intrinsic height is
        // used.
        int indicatorHeight = tabLayout.indicator.getBounds().height();
        if (indicatorHeight < 0) {
            indicatorHeight = tabLayout.indicator.getIntrinsicHeight();
        }

        int gravity = tabLayout.indicatorGravity;
        int indicatorTop;
        int indicatorBottom;
        // Gravity 0 puts the indicator at the bottom, 1 centres it, 2 at the top, 3 fills the full
        // height; any other value gives zero height. For example, a 48px strip with a 6px
        // indicator centred gives top 21 and bottom 27.
        if (gravity != 0) {
            if (gravity == 1) {
                indicatorTop = (this.getHeight() - indicatorHeight) / 2;
                indicatorBottom = (this.getHeight() + indicatorHeight) / 2;
            } else {
                indicatorTop = 0;
                if (gravity == 2) {
                    indicatorBottom = indicatorHeight;
                } else if (gravity == 3) {
                    indicatorBottom = this.getHeight();
                } else {
                    indicatorBottom = 0;
                }
            }
        } else {
            indicatorTop = this.getHeight() - indicatorHeight;
            indicatorBottom = this.getHeight();
        }

        // Zero or negative width, as after a collapse to -1, skips painting.
        if (this.tabLayout.indicator.getBounds().width() > 0) {
            Rect bounds = this.tabLayout.indicator.getBounds();
            this.tabLayout.indicator.setBounds(bounds.left, indicatorTop, bounds.right, indicatorBottom);
            Drawable indicator = this.tabLayout.indicator;
            int tint = this.tabLayout.indicatorTint;
            // A tint of 0 means none, so any existing tint list is cleared.
            if (tint != 0) {
                DrawableTint.setTint(indicator, tint);
            } else {
                DrawableTint.setTintList(indicator, null);
            }

            indicator.draw(canvas);
        }

        // The tabs are drawn after the indicator, so they sit on top of it.
        super.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Child positions may have moved, so a running animation is pointed at the selected tab's
        // new views instead of being snapped.
        if (this.animator != null && this.animator.isRunning()) {
            this.animateIndicatorTo(this.selectedPosition, -1, false);
        } else {
            this.updateIndicatorBounds();
        }

    }

    // Ensure tab views share space when in fixed mode.
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Only an exact width gives a fixed space to share, so other modes keep the plain measure.
        if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY) {
            return;
        }
        AppTabLayout parent = tabLayout;
        boolean remeasure = true;
        // Applies when tabMode is 1 or tabWidthMode is 2.
        if (parent.tabMode == 1 || parent.tabWidthMode == 2) {
            int count = this.getChildCount();
            int largestTabWidth = 0;
            for (int i = 0; i < count; i++) {
                View child = this.getChildAt(i);
                if (child.getVisibility() == 0) {
                    largestTabWidth = Math.max(largestTabWidth, child.getMeasuredWidth());
                }
            }
            // No visible tab with a measured width: leave the first measure as it is.
            if (largestTabWidth <= 0) {
                return;
            }
            int gutter = (int) CryptoUtils.dpToPx(getContext(), 16);
            // All children, hidden ones included, are counted at the widest width against the
            // width minus a gutter on each side. For example, 4 tabs of 80px need 320px; a 400px
            // strip with a 32px gutter leaves 336px, so they fit.
            if (largestTabWidth * count <= this.getMeasuredWidth() - gutter * 2) {
                remeasure = false;
                for (int i = 0; i < count; i++) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.getChildAt(i)
                            .getLayoutParams();
                    if (layoutParams.width != largestTabWidth || layoutParams.weight != 0.0F) {
                        layoutParams.width = largestTabWidth;
                        layoutParams.weight = 0.0F;
                        remeasure = true;
                    }
                }
            } else {
                // The tabs do not fit, so the layout's tab mode is switched to 0 and remeasure
                // stays true.
                parent.tabMode = 0;
                parent.updateTabMode(false);
            }
            // A second measure is needed only when a layout param changed or the mode switched.
            if (remeasure) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    @Override
    public final void onRtlPropertiesChanged(int layoutDirection) {
        super.onRtlPropertiesChanged(layoutDirection);
    }
}
