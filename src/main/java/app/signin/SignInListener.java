package app.signin;

import android.os.Bundle;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.valritix.mbcphone.view.AutoNestedScrollView;
import com.valritix.mbcphone.view.styled.ChevronArrowView;

import callbacks.ConfirmDialogListener;

/**
 * The sign-in form's listeners, picked by kind: 0 follows the form's scrolling (the arrow points
 * up once the bottom is reached), 1 answers the demo mode dialog (confirming signs in as demo
 * with what is in the login and password fields), 2 takes the server chosen from the saved list
 * (SelectServerDialogFragment): its right swipe edits that server, OK keeps the list and switches to
 * the chosen one.
 */
public final class SignInListener implements NestedScrollView.OnScrollChangeListener, ConfirmDialogListener {

    public final SignInFragment fragment;
    public final int kind;

    public SignInListener(SignInFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        if (kind == 0) {
            ((ChevronArrowView) fragment.binding.listener).setUp(((AutoNestedScrollView) v).isAtBottom());
        }
    }

    @Override
    public void onConfirmDialogResult(Bundle bundle, boolean confirmed) {
        if (kind == 1 && confirmed && fragment.navigator != null) {
            String login = ((TextView) fragment.binding.stateHolder).getText().toString();
            String password = ((TextView) fragment.binding.onClickB).getText().toString();
            fragment.navigator.showAlert(login, password, true);
        } else if (kind == 2 && confirmed) {
            java.util.ArrayList<String> hosts = bundle.getStringArrayList("HostsList");
            String host = bundle.getString("CurrentHost");
            ScreenPresenter presenter = (ScreenPresenter) fragment.presenter;
            if ("EDIT".equals(bundle.getString("ActionID"))) {
                fragment.showServerDialog(host, hosts);
            } else {
                presenter.cookieStore.preferences.edit().putStringSet("HOSTS_LIST", new java.util.HashSet<String>(hosts))
                        .putString("SERVER_HOST", host).apply();
                presenter.cookieStore.update(null);
                // As after a server added or edited (RequestController): the bank's config from the chosen server.
                if (presenter.handler != null) {
                    presenter.handler.post(new NavigationTask(presenter, 9));
                }
            }
        }
    }
}
