/*
 * Shows or hides the panel laid out under a CoordinatorLayout according to how far the sibling
 * AppBarLayout has scrolled away. CoordinatorLayout calls layoutDependsOn to pick the app bar as
 * the dependency, then calls onDependentViewChanged each time the app bar moves, and panelVisible
 * keeps the last applied state between those calls.
 */
package com.valritix.mbcphone.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;


import files.FileUtils;

public class AppBarBottomPanelBehavior extends CoordinatorLayout.Behavior<View> {

    public boolean panelVisible = true;

    public AppBarBottomPanelBehavior() {}

    public AppBarBottomPanelBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof AppBarLayout;
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        AppBarLayout appBarLayout = (AppBarLayout) dependency;

        int totalScrollRange = appBarLayout.getTotalScrollRange();
        float appBarTransitionY = appBarLayout.getY();

        // Fraction of the scroll range already scrolled off; e.g. a range of 200 and y of -60 give
        // 0.3, which hides the panel.
        float percentVisible = Math.abs(appBarTransitionY) / totalScrollRange;

        if (percentVisible >= 0.25f) {
            // The flag makes visibility change only on a state change, not on every scroll step.
            if (panelVisible) {
                FileUtils.setVisibility(child, View.GONE);
                panelVisible = false;
            }
        } else {
            if (!panelVisible) {
                FileUtils.setVisibility(child, View.VISIBLE);
                panelVisible = true;
            }
        }

        // True tells CoordinatorLayout that the child's state changed.
        return true;
    }
}
