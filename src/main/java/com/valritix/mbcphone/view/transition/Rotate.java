/*
 * Animates a view's rotation across an AndroidX scene change: both capture methods store the
 * view's current angle under one key, and createAnimator builds a rotation ObjectAnimator only
 * when the two stored angles differ.
 */
package com.valritix.mbcphone.view.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

public class Rotate extends Transition {

    @Override
    public final void captureStartValues(TransitionValues values) {
        // The same key is written here and in captureEndValues, and read back in createAnimator,
        // so all three must stay identical.
        values.values.put("android:rotate:rotation", values.view.getRotation());
    }

    @Override
    public final void captureEndValues(TransitionValues values) {
        values.values.put("android:rotate:rotation", values.view.getRotation());
    }

    @Override
    public final Animator createAnimator(ViewGroup sceneRoot, TransitionValues transitionValues,
                            TransitionValues endValues) {
        // A view that is present in only one of the two scenes has a missing side, so it gets no
        // animator.
        if (transitionValues == null || endValues == null) {
            return null;
        }

        final View view = endValues.view;
        final Float startRotation = (Float) transitionValues.values.get("android:rotate:rotation");
        final Float endRotation = (Float) endValues.values.get("android:rotate:rotation");
        // Equal angles, such as 90 and 90, compare to 0 and return null, so no empty animation is
        // run.
        if (startRotation == null || endRotation == null || startRotation.compareTo(endRotation) == 0) {
            return null;
        }

        // The view already shows its end angle here, so it is first set back to the start angle;
        // otherwise the first frame would jump.
        view.setRotation(startRotation);
        return ObjectAnimator.ofFloat(view, View.ROTATION, startRotation, endRotation);
    }

}
