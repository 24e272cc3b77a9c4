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
 * with what is in the login and password fields).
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
        }
    }
}
