/*
 * Slides the bottom navigation view down while content scrolls down and back up while it scrolls
 * up, by reacting to vertical nested scrolls from scrolling children of the CoordinatorLayout.
 */
package com.valritix.mbcphone.view.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;


/**
 * Отслеживаем положение экрана и в зависимости от него скрываем/показываем BottomNavigationView
 */
public class BottomNavigationBehavior extends CoordinatorLayout.Behavior<View> {

    @SuppressWarnings("unused")
    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onNestedPreScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dx, int dy, int[] consumed, int type) {
        // Clamps the translation to 0..height, so the view ends fully shown or fully hidden; e.g.
        // height 56, translation 40 and dy 30 give 56. Nothing is written to consumed, so the
        // scroll still reaches the content.
        child.setTranslationY(Math.max(0, Math.min(child.getHeight(), child.getTranslationY() + dy)));
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Accepts only when the axes value equals vertical exactly.
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }

    public BottomNavigationBehavior() {}
}
