package app.chat.adapter;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listens to the expand panel's scale-up: the button that opened it stays disabled until the animation ends.
 */
public final class LoginStep implements Animation.AnimationListener {
    public final ChatFragment fragment;
    public final View button;

    public LoginStep(ChatFragment fragment, View button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        button.setEnabled(false);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        button.setEnabled(true);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
