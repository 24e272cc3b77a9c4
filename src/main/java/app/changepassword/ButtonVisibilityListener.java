/*
 * Keeps the change-password button out of the way of the soft keyboard. onCreateView registers it
 * on the root's view tree only after authorization, and onDestroyView removes it.
 */
package app.changepassword;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.binding.MenuBinding;

import com.valritix.mbcphone.view.Keyboard;
import com.valritix.mbcphone.view.styled.StyledGradientButton;

import widget.ButtonHolder;

public final class ButtonVisibilityListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ChangePasswordFragment fragment;

    public ButtonVisibilityListener(ChangePasswordFragment changePasswordFragment) {
        this.fragment = changePasswordFragment;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // Runs on every layout pass. It hides the button (View.GONE) whenever the keyboard is
        // reported visible for the root coordinator, and shows it again otherwise.
        MenuBinding menuBinding = this.fragment.views;
        ((StyledGradientButton) ((ButtonHolder) menuBinding.altRoot).view).setVisibility(Keyboard.isKeyboardVisible((CoordinatorLayout) menuBinding.debugGroup) ? View.GONE : View.VISIBLE);
    }
}
