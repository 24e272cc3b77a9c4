package androidx.emoji2.text;

import androidx.biometric.BiometricPrompt;
import androidx.fragment.app.Fragment;

import com.valritix.mbcphone.ms.biometric.FingerprintAuthenticator;

import java.util.ArrayList;

import app.dialogs.DialogHelper;
import app.news.NewsListPresenter;
import app.news.NewsView;
import app.offices.OfficesLoader;
import app.offices.ToggleGroupField;
import app.signin.LoginView;
import app.signin.ScreenPresenter;
import app.signin.SignInFragment;

/**
 * A UI action posted to the main thread with its target and two values, chosen by kind:
 * 1 shows the fingerprint prompt (FingerprintAuthenticator, prompt info, crypto data) and marks it authenticating,
 * 2 opens the server choice (ScreenPresenter, server list, current server),
 * 3 hands the loaded offices and ATMs to the offices screen (OfficesLoader, offices, ATMs),
 * 4 shows a news load error (NewsListPresenter, message, code).
 * Each kind does nothing while its view is detached.
 */
public final class m_2 implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public m_2(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2: {
                LoginView view = ((ScreenPresenter) target).view;
                if (view != null && ((ArrayList<String>) first).isEmpty()) {
                    ((SignInFragment) view).showServerDialog((String) second, (ArrayList<String>) first);
                } else if (view != null) {
                    // The saved servers to choose from; SignInListener kind 2 takes the choice.
                    com.valritix.mbcphone.dialogs.SelectServerDialogFragment dialog = new com.valritix.mbcphone.dialogs.SelectServerDialogFragment();
                    dialog.setArguments(new android.os.Bundle());
                    dialog.getArguments().putStringArrayList("HostsList", (ArrayList<String>) first);
                    dialog.getArguments().putString("CurrentHost", (String) second);
                    dialog.hostListState = new app.signin.SignInListener((SignInFragment) view, 2);
                    dialog.show(((SignInFragment) view).getParentFragmentManager(), "SelectServerDialog");
                }
                return;
            }
            case 4: {
                NewsView view = ((NewsListPresenter) target).view;
                if (view != null && ((Fragment) view).getActivity() != null) {
                    DialogHelper.showAlertDialog(((Fragment) view).getActivity(), (String) first, null, null);
                }
                return;
            }
            case 3: {
                ToggleGroupField view = ((OfficesLoader) target).listener;
                if (view != null) {
                    view.showPoints((ArrayList) first, (ArrayList) second);
                }
                return;
            }
            case 1: {
                FingerprintAuthenticator authenticator = (FingerprintAuthenticator) target;
                authenticator.authenticating = true;
                authenticator.promptHelper.authenticate((BiometricPrompt.PromptInfo) first, (BiometricPrompt.CryptoObject) second);
                return;
            }
        }
    }
}
