/*
 * Runs one boolean-driven step chosen by kind on a target whose type depends on kind:
 * PinEntryHandler, ChangePasswordPresenter, LocalizationPresenter, ActivityStateRelay, w_2, or
 * FlagDispatcher for any other kind. Each branch casts target to its type, so target must match
 * kind. The flag toggles a label's visibility, shows or dismisses a dialog, sets the refreshing
 * state, arms a timer, or is forwarded to a listener.
 */
package app.pincode;

import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.w_2;

import app.changepassword.ChangePasswordFragment;
import app.changepassword.ChangePasswordPresenter;
import app.changepassword.ChangePasswordView;
import app.dialogs.DialogHelper;
import app.localization.ui.LanguagesFragment;
import app.localization.ui.LanguagesView;
import app.localization.ui.LocalizationPresenter;

import com.valritix.mbcphone.view.styled.StyledAppCompatTextView;

import dispatch.FlagDispatcher;

import inactivity.ActivityStateRelay;
import inactivity.InactivityTimer;

public final class FlagRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final boolean flag;

    public FlagRunnable(Object target, boolean flag, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = flag;
    }

    public final void run() {
        int kind = this.kind;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                PinCodeCallbacks pinCodeCallbacks = ((PinEntryHandler) target).authListener;
                // Kind 0: true shows the scan label, false removes it from layout with GONE.
                if (pinCodeCallbacks != null) {
                    ((StyledAppCompatTextView) ((PinCodeFragment) pinCodeCallbacks).binding.sectionHolder.scanPcLabel).setVisibility(flag ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 1:
                ChangePasswordView changePasswordView = ((ChangePasswordPresenter) target).view;
                if (changePasswordView != null) {
                    ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) changePasswordView;
                    // Kind 1 needs an attached activity; true shows the default dialog, false
                    // dismisses the message dialog.
                    if (changePasswordFragment.getActivity() != null) {
                        if (flag) {
                            DialogHelper.showDefaultDialog((AppCompatActivity) changePasswordFragment.getActivity());
                            return;
                        } else {
                            DialogHelper.dismissMessageDialog((AppCompatActivity) changePasswordFragment.getActivity());
                            return;
                        }
                    }
                }
                return;
            case 2:
                LanguagesView languagesView = ((LocalizationPresenter) target).view;
                if (languagesView != null) {
                    ((LanguagesFragment) languagesView).setRefreshing2(flag);
                    return;
                }
                return;
            case 3:
                ((ActivityStateRelay) target).listener.onActiveChanged(flag);
                return;
            case 4:
                // Kind 4 stores flag as armed, then, only while the timer is enabled, drops every
                // pending message and reposts timeoutTask after 300000 ms when armed, so arming
                // restarts the full countdown and disarming cancels it.
                InactivityTimer timer = (InactivityTimer) ((w_2) target).b;
                timer.armed = flag;
                if (timer.enabled) {
                    timer.handler.removeCallbacksAndMessages(null);
                    if (timer.armed) {
                        timer.handler.postDelayed(timer.timeoutTask, 300000);
                        return;
                    }
                    return;
                }
                return;
            // Any other kind forwards flag to the dispatcher's callback.
            default:
                ((FlagDispatcher) target).callback.onFlagChanged(flag);
                return;
        }
    }
}
