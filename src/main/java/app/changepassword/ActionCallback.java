/*
 * Closes out a password-change dialog by logging the session off. MessageTask builds one for each
 * dialog it shows: action 1 for its success dialog and 0 for its other dialog.
 */
package app.changepassword;

import android.os.Bundle;

import callbacks.ActionFormCallback;

import com.valritix.mbcphone.application.MBSClient;

public final class ActionCallback implements ActionFormCallback {
    public final int action;
    public final ChangePasswordFragment fragment;

    public ActionCallback(ChangePasswordFragment changePasswordFragment, int i) {
        this.action = i;
        this.fragment = changePasswordFragment;
    }

    @Override // callbacks.ActionFormCallback
    public final void onResult(Bundle bundle) {
        // Every action value runs the same steps. First getClass on the presenter, which throws
        // NullPointerException if the fragment has no presenter. Then silentLogoff on the client's
        // session manager.
        switch (this.action) {
            case 0:
                ((ChangePasswordPresenter) this.fragment.presenter).getClass();
                MBSClient.instance.sessionManager.silentLogoff();
                return;
            default:
                ((ChangePasswordPresenter) this.fragment.presenter).getClass();
                MBSClient.instance.sessionManager.silentLogoff();
                return;
        }
    }
}
