package app.transitions;

import androidx.annotation.NonNull;
import androidx.transition.Transition;
import androidx.transition.TransitionSet;

/**
 * A set of transitions whose stages are reported to TransitionCallback listeners.
 */
public abstract class TransitionBase extends TransitionSet {

    public final TransitionBase addCallback(final TransitionCallback callback) {
        addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
                callback.onTransitionStarted();
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                callback.onTransitionEnded(TransitionBase.this);
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
                callback.onTransitionCancelled();
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {
                callback.onTransitionPaused();
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
                callback.onTransitionResumed();
            }
        });
        return this;
    }
}
