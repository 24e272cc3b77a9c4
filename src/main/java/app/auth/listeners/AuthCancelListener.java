/*
 * Runs one action when a dialog is cancelled, picked by the mode fixed at construction; modes 0, 1
 * and 2 act on an AuthActivity target, and any other mode finishes the activity held by an
 * AuthDialogHolder target.
 */
package app.auth.listeners;

import android.content.DialogInterface;

import com.valritix.mbcphone.activities.AuthActivity;

import authui.AuthDialogHolder;

public final class AuthCancelListener implements DialogInterface.OnCancelListener {

    // Тип обработчика.
    public final int mode;

    // Объект активности или диалога.
    public final Object target;

    public AuthCancelListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (mode) {
            case 0:
                ((AuthActivity)target).presenter.restartInitData();
                break;

            case 1:
                ((AuthActivity)target).showAuthorizationFragment();
                break;

            case 2:
                ((AuthActivity)target).presenter.refreshState();
                break;

            // Reached for every mode except 0 to 2, so target must then be an AuthDialogHolder, or
            // the cast throws ClassCastException.
            default:
                ((AuthDialogHolder)target).activity.finish();
                break;

        }
    }

}
