package compat;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorCompat;

import java.util.WeakHashMap;

/**
 * Running property animators by view, weakly keyed so a dropped view takes its entry with it.
 */
public final class ViewStates {
    public static final WeakHashMap<View, ViewPropertyAnimatorCompat> viewMap = new WeakHashMap<>();

    private ViewStates() {
    }
}
