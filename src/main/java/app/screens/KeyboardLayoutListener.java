/*
 * Hides an action button while the soft keyboard is visible and shows it again once the keyboard
 * closes, rechecking on every global layout pass. mode picks the target: 0 means an
 * EmailBankFragment and its send button, and any other value means a BindFlowPresenter and its
 * next-step button.
 */
package app.screens;

import android.view.View;
import android.view.ViewTreeObserver;

import com.valritix.mbcphone.view.Keyboard;

import app.bind.presenter.BindFlowPresenter;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final int mode;
    public final Object target;
    public final View anchor;

    public KeyboardLayoutListener(Object target, View anchor, int mode) {
        this.mode = mode;

        this.target = target;
        this.anchor = anchor;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.mode) {
            case 0: {
                // target must match the type that mode expects, or this cast throws.
                EmailBankFragment presenter = (EmailBankFragment) target;
                View anchorRoot = anchor;
                if (presenter.getActivity() != null) {
                    boolean keyboardVisible = Keyboard.isKeyboardVisible(anchorRoot);
                    presenter.sendButton.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
                }
            } break;

            default: {
                BindFlowPresenter presenter = (BindFlowPresenter) target;
                View anchorRoot = anchor;
                if (presenter.host.getContext() != null) {
                    int step = presenter.bindStep;
                    // Only bind steps 1 and 2 toggle the button; on other steps its visibility is
                    // left as it is.
                    if (step == 1 || step == 2) {
                        boolean keyboardVisible = Keyboard.isKeyboardVisible(anchorRoot);
                        presenter.nextStepButton.setVisibility(keyboardVisible ? View.GONE : View.VISIBLE);
                    }
                }
            } break;
        }
    }
}
