package app.transitions;

import androidx.transition.ChangeBounds;
import androidx.transition.Fade;

/**
 * The default change of a layout: views that leave fade out, the rest move and resize, then new
 * views fade in, one after another.
 */
public final class DefaultTransition extends TransitionBase {

    public DefaultTransition() {
        setOrdering(ORDERING_SEQUENTIAL);
        addTransition(new Fade(Fade.OUT));
        addTransition(new ChangeBounds());
        addTransition(new Fade(Fade.IN));
    }
}
