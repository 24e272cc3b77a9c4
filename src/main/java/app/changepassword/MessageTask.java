/*
 * Shows a message to the user on the main thread, in one of three ways chosen by action. Every
 * branch first checks that the presenter still has a view, so tasks queued before onPause show
 * nothing. Both dialog variants close with a silent logoff through ActionCallback; the tooltip
 * variant, used for validation errors, does not.
 */
package app.changepassword;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.resources2.StringIds;
import app.dialogs.DialogHelper;

import app.dalrelix.Localization;

public final class MessageTask implements Runnable {
    /**
     * 0 is a done dialog, 1 a tooltip, and any other value a plain dialog.
     */
    public final int action;
    public final ChangePasswordPresenter presenter;
    public final String message;

    public MessageTask(ChangePasswordPresenter changePasswordPresenter, String str, int i) {
        this.action = i;
        this.presenter = changePasswordPresenter;
        this.message = str;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.action) {
            case 0:
                ChangePasswordView accountListField = this.presenter.view;
                if (accountListField != null) {
                    // The localized done string is passed with the "Title" key to build the
                    // dialog's extras.
                    String title = Localization.getLocalizedString(this.presenter.appContext.context, StringIds.done);
                    ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) accountListField;
                    Bundle bundle = org.spongycastle.asn1.cmc.a_2.c(1, "Title", title);
                    // Closing this dialog runs ActionCallback action 1, which logs off.
                    DialogHelper.showDialog(changePasswordFragment.getActivity(), this.message, bundle, new ActionCallback(changePasswordFragment, 1));
                    return;
                }
                return;
            case 1:
                ChangePasswordView accountListField2 = this.presenter.view;
                if (accountListField2 != null) {
                    ChangePasswordFragment changePasswordFragment2 = (ChangePasswordFragment) accountListField2;
                    // s() must be an AppCompatActivity here, or the cast throws ClassCastException. Used for
                    // validation errors from onClick.
                    DialogHelper.showTooltipWithExtras((AppCompatActivity) changePasswordFragment2.getActivity(), this.message, null, null);
                    return;
                }
                return;
            default:
                ChangePasswordView accountListField3 = this.presenter.view;
                if (accountListField3 != null) {
                    ChangePasswordFragment changePasswordFragment3 = (ChangePasswordFragment) accountListField3;
                    // Shown without extras. Its callback, action 0, also logs off.
                    DialogHelper.showDialog(changePasswordFragment3.getActivity(), this.message, null, new ActionCallback(changePasswordFragment3, 0));
                    return;
                }
                return;
        }
    }
}
