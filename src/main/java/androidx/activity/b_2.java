package androidx.activity;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.valritix.mbcphone.application.MBSClient;
import com.valritix.mbcphone.dialogs.PcOnlineConfirmFailedDialog;
import com.valritix.mbcphone.elbetor.PCOfflineActionFixPresenter;

import app.dialogs.DialogHelper;
import app.screens2.ServerDictionaryListFragment;
import app.screens2.MainPageAdapter;
import app.security.SecurityFragment;
import app.security.SecurityPresenter;
import sms.login.SmsLoginFragment;
import sms.login.SmsLoginPresenter;

/**
 * The app's small posted UI actions (a shrinker merged them into one Runnable in this package):
 * the kind picks the action and target is what it acts on.
 */
public final class b_2 implements Runnable {

    public final int kind;
    public final Object target;

    public b_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8: {
                // The confirmation time ran out.
                ((PcOnlineConfirmFailedDialog) target).updateExpiryViews(0);
                return;
            }
            case 10: {
                // The offline confirmation ended: its waiting dialog goes.
                DialogHelper.removeDialog(((PCOfflineActionFixPresenter) target).activity, "PCWaitingDialog");
                return;
            }
            case 11: {
                // The code screen is shown: the keyboard opens on the code field.
                SmsLoginFragment fragment = (SmsLoginFragment) target;
                if (fragment.inputMethodManager != null && fragment.binding != null) {
                    View codeField = (View) fragment.binding.orderedItems;
                    codeField.requestFocus();
                    fragment.inputMethodManager.showSoftInput(codeField, InputMethodManager.SHOW_IMPLICIT);
                }
                return;
            }
            case 12: {
                // Up on the code screen goes back to the previous screen.
                SmsLoginPresenter presenter = (SmsLoginPresenter) target;
                if (presenter.view != null) {
                    SmsLoginFragment fragment = (SmsLoginFragment) presenter.view;
                    if (fragment.getActivity() != null) {
                        fragment.getActivity().onBackPressed();
                    }
                }
                return;
            }
            case 15: {
                // The default signature chosen: its name is shown in the field.
                SecurityPresenter presenter = (SecurityPresenter) target;
                if (presenter.view != null && presenter.selectedKey != null) {
                    ((SecurityFragment) presenter.view).signEditText.setText(presenter.selectedKey.description);
                }
                return;
            }
            case 16: {
                // The session expired: the message is shown and the user signs in again.
                Toast.makeText(MBSClient.instance, (String) target, Toast.LENGTH_LONG).show();
                MBSClient.instance.sessionManager.silentLogoff();
                return;
            }
            case 19: {
                ((ServerDictionaryListFragment) target).loadItems();
                return;
            }
            case 20: {
                // The main page's cards load once its list is laid out (the spinner needs it).
                ((MainPageAdapter) target).refreshAll();
                return;
            }
            default:
                return;
        }
    }
}
