package com.valritix.mbcphone.view.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import k1.b0_2;
import k1.u_2;

public class Rotate extends u_2 {

    @Override
    public final void d(b0_2 values) {
        // The same key is written here and in g, and read back in k, so all three must stay
        // identical.
        values.a.put("android:rotate:rotation", values.b.getRotation());
    }

    @Override
    public final void g(b0_2 values) {
        values.a.put("android:rotate:rotation", values.b.getRotation());
    }

    @Override
    public final Animator k(ViewGroup sceneRoot, b0_2 transitionValues,
                            b0_2 endValues) {
        if (transitionValues == null || endValues == null) {
            return null;
        }

        final View view = endValues.b;
        final Float startRotation = (Float) transitionValues.a.get("android:rotate:rotation");
        final Float endRotation = (Float) endValues.a.get("android:rotate:rotation");
        // No animator when either value was not captured or the angle did not change, so views
        // whose rotation is unchanged are skipped.
        if (startRotation == null || endRotation == null || startRotation.compareTo(endRotation) == 0) {
            return null;
        }

        // Put the view at the start angle before animating, so it does not show the end angle
        // until the animator starts.
        view.setRotation(startRotation);
        return ObjectAnimator.ofFloat(view, View.ROTATION, startRotation, endRotation);
    }

}
