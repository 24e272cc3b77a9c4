/*
 * Runs one AuthActivity action when a dialog button is clicked, picked by the mode fixed at
 * construction; the which index is ignored, so every button of a dialog triggers the same action.
 */
package app.auth.listeners;

import android.content.DialogInterface;

import com.valritix.mbcphone.activities.AuthActivity;

public final class AuthClickListener implements DialogInterface.OnClickListener {

    // Тип обработчика.
    public final int mode;

    // Объект активности.
    public final AuthActivity activity;

    public AuthClickListener(AuthActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                activity.presenter.restartInitData();
                break;

            case 1:
                activity.showAuthorizationFragment();
                break;

            // Any mode other than 0 or 1 refreshes the presenter state.
            default:
                activity.presenter.refreshState();
                break;

        }
    }

}
