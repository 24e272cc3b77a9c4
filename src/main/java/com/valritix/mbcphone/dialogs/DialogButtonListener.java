/*
 * One DialogInterface click listener shared by many dialogs, where kind picks the class target is
 * cast to and what a click does. Kinds 0 and 6 report whether the positive button was pressed; the
 * other kinds act the same for every button. Kinds 0, 1, 2, 3, 5 and 7 pass the target's arguments
 * to its callback, and 2, 3, 5 and 7 first dismiss the dialog. Kind 4 broadcasts PrintFormClosed,
 * kinds 8 and 9 drive the PIN and form screens, and any unmatched kind finishes the
 * AuthDialogHolder's activity.
 */
package com.valritix.mbcphone.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import app.auth.AuthView;

import authui.AuthDialogHolder;

import callbacks.ActionFormCallback;
import hosts.FormActionHost;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.view.Keyboard;

import app.dalrelix.ExitConfirmDialog;

import app.pincode.PinCodeFragment;

public final class DialogButtonListener implements DialogInterface.OnClickListener
{
    /**
     * Chooses the branch in onClick and fixes the class expected of target; a mismatch throws
     * ClassCastException on the first click.
     */
    public final int kind;
    public final Object target;

    public DialogButtonListener(final int kind, Object target)
    {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public final void onClick(DialogInterface dialog, final int which)
    {
        switch (kind)
        {
            case 0:
                AlertDialogFragment alertDialogFragment = (AlertDialogFragment)target;
                alertDialogFragment.listener.onConfirmDialogResult(alertDialogFragment.getArguments(),
                    which == DialogInterface.BUTTON_POSITIVE);
                break;
            case 1:
                DatePickerFragment datePickerFragment = (DatePickerFragment)target;
                if (datePickerFragment.listener != null)
                {
                    // The callback gets a shallow copy of the arguments, or an empty bundle when
                    // there are none, so changing it leaves the fragment's arguments as they are.
                    Bundle bundle = datePickerFragment.getArguments() == null ? new Bundle(1)
                        : new Bundle(datePickerFragment.requireArguments());
                    datePickerFragment.listener.onClearDate(bundle);
                }
                break;
            case 2:
                FingerprintFragment fingerprintFragment = (FingerprintFragment)target;
                // The dialog is dismissed before the callback runs, as in kinds 3, 5 and 7.
                dialog.dismiss();
                ActionFormCallback actionFormCallback = fingerprintFragment.listener;
                if (actionFormCallback != null)
                    actionFormCallback.onResult(fingerprintFragment.getArguments());
                break;
            case 3:
                SingleButtonAlertDialogFragment alertDialogFragment5 = (SingleButtonAlertDialogFragment)target;
                dialog.dismiss();
                ActionFormCallback actionFormCallback1 = alertDialogFragment5.listener;
                if (actionFormCallback1 != null)
                    actionFormCallback1.onResult(alertDialogFragment5.getArguments());
                break;
            case 4:
                PrintFormDialogFragment printFormDialogFragment = (PrintFormDialogFragment)target;
                // Dismisses the fragment's own alertDialog rather than the dialog passed in, then
                // notifies receivers through the application's broadcast manager.
                printFormDialogFragment.alertDialog.dismiss();

                MBSClient.instance.broadcastManager.sendBroadcast(new Intent("PrintFormClosed"));

                break;
            case 5:
                ProgressDialogFragment progressDialogFragment = (ProgressDialogFragment)target;
                dialog.dismiss();
                ActionFormCallback actionFormCallback2 = progressDialogFragment.dialogListener;
                if (actionFormCallback2 != null)
                    actionFormCallback2.onResult(progressDialogFragment.getArguments());
                break;
            case 6:
                SelectServerDialogFragment selectServerDialogFragment = (SelectServerDialogFragment)target;
                // A new bundle carries the host list, current host and pending action back to
                // hostListState, along with the positive-button flag.
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("HostsList", selectServerDialogFragment.hostsList);
                bundle.putString("CurrentHost", selectServerDialogFragment.currentHost);
                bundle.putString("ActionID", selectServerDialogFragment.pendingAction);
                selectServerDialogFragment.hostListState.onConfirmDialogResult(bundle, (which == DialogInterface.BUTTON_POSITIVE));
                break;
            case 7:
                OkAlertDialogFragment alertDialogFragment3 = (OkAlertDialogFragment) target;
                dialog.dismiss();
                ActionFormCallback actionFormCallback3 = alertDialogFragment3.dialogListener;
                if (actionFormCallback3 != null)
                    actionFormCallback3.onResult(alertDialogFragment3.getArguments());
                break;
            case 8:
                final PinCodeFragment pinCodeFragment = (PinCodeFragment) target;
                // State 1 closes the navigator's dialog and state 0 returns to the login form; any
                // other state does nothing.
                if (pinCodeFragment.state == 1)
                {
                    pinCodeFragment.navigator.dismissDialog();
                }
                else if (pinCodeFragment.state == 0)
                {
                    AuthView authView = pinCodeFragment.navigator;
                    if (authView != null)
                    {
                        authView.showLoginForm();
                    }
                }
                break;
            case 9:
                ExitConfirmDialog exitConfirmDialog = (ExitConfirmDialog) target;

                // Only a context that is a FormActionHost is closed, after its focus is cleared
                // and the keyboard hidden; any other context is left as it is.
                if (exitConfirmDialog.context instanceof FormActionHost)
                {
                    Keyboard.clearFocusAndHideKeyboard((Activity) exitConfirmDialog.context);
                    ((FormActionHost)exitConfirmDialog.context).closeForm();
                }

                break;

            // Every kind above 9 or below 0 lands here; for example, kind 10 finishes the holder's
            // activity.
            default:
                AuthDialogHolder dialogHolder = (AuthDialogHolder) target;
                dialogHolder.activity.finish();
                break;
        }
    }
}
